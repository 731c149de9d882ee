package com.obdarex.voip.sdk.logic.sip;

import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.model.WeaverRequest;

/**
 * Builds the requests of the call logic. The setters send theirs at once; sipAnswerCall returns
 * its request for the caller to dispatch.
 */
public class SipLogicApi {

    public static WeaverRequest sipAnswerCall(boolean video, WeaverRequestListener listener) {
        return new WeaverRequest(WeaverRequest.TYPE_ANSWER_CALL, listener).setFlag(video);
    }

    public static void setHandfree(WeaverRequestListener listener, boolean on) {
        WeaverService.getInstance().dispatchRequest(new WeaverRequest(WeaverRequest.TYPE_HANDFREE, listener).setFlag(on));
    }

    public static void setEarphoneConnected(WeaverRequestListener listener, boolean connected) {
        WeaverService.getInstance().dispatchRequest(new WeaverRequest(WeaverRequest.TYPE_EARPHONE, listener).setFlag(connected));
    }

    /** The four values go with the request; the engine registers the account again. */
    public static void sipUpdateConfiguration(int networkType, int audioMode, int videoMode, int workingMode,
                                              WeaverRequestListener listener) {
        WeaverService.getInstance().dispatchRequest(new WeaverRequest(WeaverRequest.TYPE_UPDATE_CONFIGURATION, listener)
                .setValues(networkType, audioMode, videoMode, workingMode));
    }
}
