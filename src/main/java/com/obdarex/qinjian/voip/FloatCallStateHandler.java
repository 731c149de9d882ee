/*
 * Lets the floating window's service follow the call. It ignores every state except leaving the
 * call, and on that it stops the service.
 */
package com.obdarex.qinjian.voip;

import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * The floating window's view of the call: it closes when the call is left.
 */
class FloatCallStateHandler implements CallManager.CallStateListener {
    final FloatWindowService service;

    FloatCallStateHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onCallOutgoing(CallInfo callInfo) {
    }

    @Override
    public void onIncomingCall(CallInfo callInfo) {
    }

    @Override
    public void onCallRejected(CallInfo callInfo) {
    }

    @Override
    public void onCallAnswering(CallInfo callInfo) {
    }

    @Override
    public void onCallEstablished(CallInfo callInfo) {
    }

    @Override
    public void onCallHungUp(CallInfo callInfo) {
    }

    @Override
    public void onCallPaused(CallInfo callInfo) {
    }

    @Override
    public void onCallTimeout(CallInfo callInfo) {
    }

    @Override
    public void onLeaveCall() {
        // CallManager sends this after every ended call, whether rejected, timed out or hung up,
        // so each of these stops the service.
        service.stopSelf();
    }
}
