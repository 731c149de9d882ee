package com.obdarex.core.process.event;

/**
 * An event that travels through the processor: sent as a request, or handed back to the
 * listeners registered for its event id with the result of the work.
 */
public class ResponseEntity extends RequestParams {
    private long userId;
    private int resultCode;
    private String resultMsg;

    public ResponseEntity(int eventId) {
        super(eventId);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * A result code of 0 is success.
     */
    public boolean isSuccess() {
        return resultCode == 0;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
