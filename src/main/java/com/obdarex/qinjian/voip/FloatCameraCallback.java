package com.obdarex.qinjian.voip;

import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

/**
 * Sends the camera's frames to the call while it runs in the floating window.
 */
class FloatCameraCallback implements com.obdarex.qinjian.voip.common.CameraController.CameraCallback {
    final FloatWindowService service;

    FloatCameraCallback(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onFrame(byte[] data, int width, int height) {
        EngineLoader.getInstance().sendVideoFrame(data, width, height);
    }
}
