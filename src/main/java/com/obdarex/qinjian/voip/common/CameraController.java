/*
 * Shares one camera across the app through static, synchronized state. prepare picks the camera id
 * and openCamera opens it, reporting success to the state listener. initParameters then asks for a
 * 320 x 240 preview, and startPreview attaches the texture and the frame callback; each of these
 * needs an open camera. switchCamera closes the camera and moves to the next id. If the camera was
 * open, it replays open, parameters and preview with the stored callback and texture.
 */
package com.obdarex.qinjian.voip.common;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.obdarex.core.log.Logger;

import java.io.IOException;
import java.util.List;

/**
 * The call's camera: the front one when there is one, switchable to the back one. Preview frames
 * (NV21) go to the CameraCallback given to startPreview.
 */
public class CameraController {
    private static final String TAG = "CameraController";
    private static final int PREVIEW_WIDTH = 320;
    private static final int PREVIEW_HEIGHT = 240;

    private static Camera camera;
    /**
     * Stays -1 until prepare runs, and stays -1 on a device with no camera.
     */
    private static int cameraId = -1;
    private static StateListener stateListener;
    private static CameraCallback previewCallback;
    /**
     * Kept after closeCamera, so switchCamera can restart the preview on the new camera.
     */
    private static SurfaceTexture previewTexture;

    /** Picks the front camera, or the first one when there is no front camera. */
    public static synchronized void prepare() {
        // Once chosen, the id is kept, including one set by switchCamera, so reopening uses the
        // last camera.
        if (cameraId >= 0) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                return;
            }
        }
        // With no front camera this is the first id, 0; with no camera at all it is -1.
        cameraId = Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    public static synchronized void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public static synchronized boolean isOpened() {
        return camera != null;
    }

    public static synchronized void openCamera() {
        if (camera != null) {
            return;
        }
        prepare();
        try {
            // When the id is -1 nothing is opened, and the listener is still told false.
            camera = cameraId < 0 ? null : Camera.open(cameraId);
        } catch (RuntimeException e) {
            Logger.e(TAG, "open camera " + cameraId + " failed: " + e);
            camera = null;
        }
        if (stateListener != null) {
            stateListener.onCameraOpened(camera != null);
        }
    }

    public static synchronized void initParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width == PREVIEW_WIDTH && size.height == PREVIEW_HEIGHT) {
                    // Only set when the camera lists exactly 320 x 240; otherwise the camera's
                    // current preview size stays.
                    parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
                }
            }
        }
        camera.setParameters(parameters);
    }

    public static synchronized void startPreview(final CameraCallback callback, SurfaceTexture texture) {
        // Stored before the null check, so a later switchCamera can use them even if no camera was
        // open.
        previewCallback = callback;
        previewTexture = texture;
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            Logger.e(TAG, "preview texture: " + e);
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // The size is read from the camera on each frame, so it follows the preview size
                // in effect.
                Camera.Size size = cam.getParameters().getPreviewSize();
                if (callback != null) {
                    callback.onFrame(data, size.width, size.height);
                }
            }
        });
        camera.startPreview();
    }

    /** Turns to the other camera; a running preview goes on with it. */
    public static synchronized void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        boolean wasOpen = camera != null;
        closeCamera();
        // The id wraps around: id 1 with 2 cameras becomes 0.
        cameraId = (cameraId + 1) % count;
        if (wasOpen) {
            openCamera();
            initParameters();
            if (previewTexture != null) {
                startPreview(previewCallback, previewTexture);
            }
        }
    }

    public static synchronized void closeCamera() {
        if (camera == null) {
            return;
        }
        // The frame callback is removed before stopping and releasing, so no frame reaches it
        // after release.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** Receives each preview frame. */
    public interface CameraCallback {
        void onFrame(byte[] data, int width, int height);
    }

    /** Told whether opening the camera succeeded. */
    public interface StateListener {
        void onCameraOpened(boolean success);
    }
}
