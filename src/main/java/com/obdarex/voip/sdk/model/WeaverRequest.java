/*
 * Bundles a request type and its listener with two optional inputs, a flag and a list of long
 * values, set through chainable setters, plus a result slot filled in later by setResult.
 */
package com.obdarex.voip.sdk.model;

import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;

/**
 * One request to the call engine (answer, hands-free, earphone, configuration, call request),
 * carried out by WeaverService; the result is 0 on success and negative otherwise.
 */
public class WeaverRequest {
    public static final int TYPE_ANSWER_CALL = 1;
    public static final int TYPE_HANDFREE = 2;
    public static final int TYPE_EARPHONE = 3;
    public static final int TYPE_UPDATE_CONFIGURATION = 4;
    public static final int TYPE_CALL_REQUEST = 5;

    private final int type;
    private final WeaverRequestListener listener;
    private boolean flag;
    /**
     * Starts as an empty array rather than null, so a request built without setValues yields a
     * zero-length array.
     */
    private long[] values = new long[0];
    /**
     * Stays -1 until setResult is called, so an unfinished request reads as failed.
     */
    private int result = -1;

    public WeaverRequest(int type, WeaverRequestListener listener) {
        this.type = type;
        this.listener = listener;
    }

    public int getType() {
        return type;
    }

    public WeaverRequestListener getListener() {
        return listener;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * Returns this so setters chain, e.g. new WeaverRequest(TYPE_HANDFREE,
     * listener).setFlag(true).
     */
    public WeaverRequest setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    public long[] getValues() {
        return values;
    }

    /**
     * Keeps the given array itself, not a copy; calling with no arguments stores an empty array.
     */
    public WeaverRequest setValues(long... values) {
        this.values = values;
        return this;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
