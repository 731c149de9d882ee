package com.obdarex.qinjian.presenter;

import com.obdarex.voip.sdk.model.WeaverRequest;

/**
 * Makes the call requests between two users: whether the engine's current call joins them.
 */
public class CallRequestManager {
    private static CallRequestManager instance;

    public static synchronized CallRequestManager getInstance() {
        if (instance == null) {
            instance = new CallRequestManager();
        }
        return instance;
    }

    public RequestTask createRequest(long fromUid, long toUid) {
        return new RequestTask(WeaverRequest.TYPE_CALL_REQUEST, fromUid, toUid);
    }
}
