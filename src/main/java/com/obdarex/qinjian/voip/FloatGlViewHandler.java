/*
 * Handles a tap on the floating window. It reads the group and peer ids back from the current call
 * and reopens the call screen with the service's call type and status 2.
 */
package com.obdarex.qinjian.voip;

import android.text.TextUtils;

import com.obdarex.qinjian.activity.VoipActivity;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * A tap on the floating window brings the call back to the full call screen.
 */
class FloatGlViewHandler implements GlViewManager.GlViewListener {
    final FloatWindowService service;

    FloatGlViewHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onWindowClicked() {
        CallInfo call = CallManager.getInstance().getCurrentCall();
        // Both stay -1 when there is no current call or the field is empty. CallManager stamps the
        // local GID only when the call has a group.
        long gid = -1;
        long uid = -1;
        if (call != null) {
            String localGid = call.getCallConfiguration().getLocalGID();
            if (!TextUtils.isEmpty(localGid)) {
                gid = Long.parseLong(localGid);
            }
            String remote = call.getCallConfiguration().getRemoteAccountId();
            if (!TextUtils.isEmpty(remote)) {
                uid = Long.parseLong(remote);
            }
        }
        VoipActivity.start(service, service.voipType, 2, gid, uid);
    }
}
