/*
 * Keeps one shared android.hardware.Camera behind a singleton and ties it to a preview surface.
 * attachSurfaceView registers the controller as the surface's callback, so surfaceCreated opens
 * the camera or restarts its preview, and surfaceDestroyed stops the preview. openCamera picks a
 * camera by facing, sets orientation and flash, then starts the preview once a holder exists. Each
 * state change and each JPEG goes to the single listener, and clearInstance releases everything so
 * the next getInstance builds a fresh controller.
 */
package com.obdarex.qinjian.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the phone's camera, shows its preview on a CameraGLSurfaceView, switches between the back
 * and front camera, sets the flash and takes pictures. The screen hears the camera's state and
 * the JPEG of each picture.
 */
public class CameraController implements SurfaceHolder.Callback {

    /** Camera states told to the listener. */
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_OPEN_FAILED = 2;
    public static final int STATE_RELEASED = 3;
    public static final int STATE_NO_CAMERA = 4;

    public interface CameraListener {
        void onCameraStateChanged(int state);

        /** JPEG bytes and the degrees the picture must turn to be upright. */
        void onPictureTaken(byte[] data, int rotation);
    }

    private static CameraController instance;

    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean flashEnabled;
    private SurfaceHolder holder;
    private CameraListener listener;

    public static synchronized CameraController getInstance(Context context) {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    public void attachSurfaceView(CameraGLSurfaceView view, CameraListener listener) {
        this.listener = listener;
        view.getHolder().addCallback(this);
        // When the surface already exists, the holder is taken now, so openCamera can start the
        // preview without waiting for a surfaceCreated call.
        if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            holder = view.getHolder();
        }
    }

    public int getCameraFacing() {
        return facing;
    }

    public boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public synchronized void openCamera() {
        if (camera != null) {
            return;
        }
        // findCamera falls back to camera 0 when none faces the requested way, so only a phone
        // with no camera reaches STATE_NO_CAMERA.
        int id = findCamera(facing);
        if (id < 0) {
            notifyState(STATE_NO_CAMERA);
            return;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
            notifyState(STATE_OPEN_FAILED);
            return;
        }
        // The display is turned 90 degrees for a portrait screen. The JPEG rotation is set to 270
        // for the front camera and 90 for the back one.
        camera.setDisplayOrientation(90);
        Camera.Parameters params = camera.getParameters();
        params.setRotation(facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
        camera.setParameters(params);
        applyFlash();
        startPreview();
    }

    /** Opens the camera again after a picture; false if it can't be opened. */
    public boolean reopenCamera() {
        releaseCamera();
        openCamera();
        return camera != null;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // stopPreview errors are ignored so the camera is still released and set to null.
            // STATE_RELEASED is sent only when a camera was open.
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
            notifyState(STATE_RELEASED);
        }
    }

    public synchronized void clearInstance() {
        releaseCamera();
        listener = null;
        holder = null;
        instance = null;
    }

    public void switchCamera() {
        // The new facing stays set even if opening then fails, so the next openCamera tries it
        // again.
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera();
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
        applyFlash();
    }

    public synchronized void takePicture() {
        if (camera == null) {
            return;
        }
        // Only the JPEG callback is given. The listener is read when the picture arrives, so a
        // picture that arrives after clearInstance goes nowhere.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                if (listener != null) {
                    listener.onPictureTaken(data, pictureRotation());
                }
            }
        });
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera == null) {
            openCamera();
        } else {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera stays open and only the preview stops; the next surfaceCreated restarts the
        // preview on the same camera.
        holder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void startPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            notifyState(STATE_PREVIEW);
        } catch (IOException | RuntimeException e) {
            notifyState(STATE_OPEN_FAILED);
        }
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        String mode = flashEnabled ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        // The mode is applied only when the camera lists it, so on a camera without flash the
        // request changes nothing while flashEnabled keeps the value given.
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = findCamera(facing);
        if (id < 0) {
            return 0;
        }
        Camera.getCameraInfo(id, info);
        return info.orientation;
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onCameraStateChanged(state);
        }
    }

    /**
     * Returns the first camera id with that facing. For example, a phone whose only camera is id 0
     * facing front, asked for the back camera, gives 0; a phone with no cameras gives -1.
     */
    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }
}
