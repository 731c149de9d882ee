/*
 * Turns the camera flash on or off as the flash check box toggles. First it rejects the change
 * with a toast and unchecks the box when the device has no flash, or when the front camera is
 * active. Each check asks CameraController for its instance again.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.hardware.Camera;
import android.widget.CompoundButton;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.camera.CameraController;
import com.obdarex.qinjian.util.ToastUtils;

class CameraFlashListener implements CompoundButton.OnCheckedChangeListener{
    final CameraActivity activity;

    CameraFlashListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!CameraController.getInstance(activity).hasFlash((Context) activity)) {
            ToastUtils.show(R.string.camera_flash_failed);
            activity.flashBox.setChecked(false);
        } else {
            // 判断是否是前置摄像头，前置摄像头不支持闪光灯。
            if (CameraController.getInstance(activity).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ToastUtils.show(R.string.camera_front_flash_failed);
                activity.flashBox.setChecked(false);
                return;
            }
            // Reached only on a device with a flash and a camera that is not front-facing, so the
            // box state is applied as is.
            CameraController.getInstance(activity).setFlashEnabled(isChecked);
        }
    }
    
}
