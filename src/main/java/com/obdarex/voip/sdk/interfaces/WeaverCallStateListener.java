package com.obdarex.voip.sdk.interfaces;

import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * Told of each state the current call goes through.
 */
public interface WeaverCallStateListener {
    void onCallStateChanged(CallInfo callInfo);
}
