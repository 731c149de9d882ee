package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class EventDataUtil {

    public static EventData fromEvent(RequestParams params) {
        EventData data = new EventData();
        // text carries the request's identify id.
        data.text = params.getRequestIdentifyId();
        // userId carries the uid the request acts on, for the result to report.
        data.userId = params.getUid();
        return data;
    }

    /**
     * Any other object, null included, gives a new instance whose text is null.
     */
    public static EventData fromObject(Object object) {
        if (object instanceof EventData) {
            return (EventData) object;
        } else {
            return new EventData();
        }
    }
}
