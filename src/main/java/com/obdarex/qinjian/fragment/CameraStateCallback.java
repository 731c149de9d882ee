package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.voip.common.CameraController;

/**
 * Tells the user when the camera could not be opened for the call.
 */
class CameraStateCallback implements CameraController.StateListener {
    final VoipVideoFragment fragment;

    CameraStateCallback(VoipVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraOpened(boolean success) {
        if (!success && fragment.isAdded()) {
            ToastUtils.show(R.string.voip_camera_failed);
        }
    }
}
