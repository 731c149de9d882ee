/*
 * Hands each camera preview frame, with its width and height, to the video fragment's
 * engineLoader; a frame that arrives while engineLoader is null is simply dropped.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.voip.common.CameraController;

/**
 * Sends the camera's frames to the call.
 */
class CameraFrameCallback implements CameraController.CameraCallback {
    final VoipVideoFragment fragment;

    CameraFrameCallback(VoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrame(byte[] data, int width, int height) {
        if (fragment.engineLoader != null) {
            fragment.engineLoader.sendVideoFrame(data, width, height);
        }
    }
}
