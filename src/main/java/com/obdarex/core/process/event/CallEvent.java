package com.obdarex.core.process.event;

/**
 * The result of a device (QLove) call, as its screens receive it: the event type, an error (null
 * on success), the result slots, a code and value in getEvent(), and the loaded value in param.
 */
public class CallEvent extends ResponseEntity {

    /** A code (arg1) with its value, often a message (ret). */
    public static class Event {
        public int arg1;
        public Object ret;
    }

    public Object param;
    private final Event event = new Event();
    private String error;
    private Object[] data = new Object[0];

    public CallEvent(int type) {
        super(type);
    }

    public Event getEvent() {
        return event;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Object getData(int index) {
        return index < data.length ? data[index] : null;
    }

    public void setData(Object... data) {
        this.data = data;
    }
}
