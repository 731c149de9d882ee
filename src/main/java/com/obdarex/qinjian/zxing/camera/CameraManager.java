/*
 * Holds at most one android.hardware.Camera from openDriver until closeDriver, with previewing
 * recording whether startPreview has run so preview is never started or stopped twice. Every
 * method is synchronized on the manager, so calls from different threads see the same camera and
 * flag. getFramingRect works out its rectangle from the screen size on first use and caches it;
 * setManualFramingRect clears the cache so the new size applies on the next call.
 */
package com.obdarex.qinjian.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Opens the back camera for scanning, shows its preview on the given surface and hands single
 * preview frames to a callback. The framing rectangle (the part of the frame that is decoded) is
 * centred in the screen.
 */
public class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private int requestedWidth, requestedHeight;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * A camera that is already open is reused; only the surface is attached again and preview
     * restarted. Camera.open returns null when the device has no back-facing camera, and that
     * becomes the IOException.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release. Nulling the field makes isOpen false and lets a
            // later openDriver open the camera again.
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** Asks for one preview frame; the callback gets its bytes and the preview size. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // A one-shot callback gets exactly one frame and is then cleared, so the caller must ask
        // again for each frame. The request is dropped silently while the camera is closed or not
        // previewing.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * Returns null while the camera is closed, so callers must check before using the size.
     */
    public synchronized Point getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    /**
     * Does nothing without an open camera; otherwise it switches between torch and off by
     * rewriting the camera parameters.
     */
    public synchronized void setTorch(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public synchronized void setManualFramingRect(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
        // Nulling the cached rectangle makes getFramingRect recompute it with the new size on its
        // next call.
        framingRect = null;
    }

    /** The scan frame in screen coordinates, centred. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            Point screen = new Point();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
            // Example on a 1080x1920 screen with no size requested (0 or less): width = 1080*5/8 =
            // 675 and height = 675. Then left = (1080-675)/2 = 202 and top = (1920-675)/2 = 622. A
            // requested size larger than the screen is clamped to the screen.
            int width = Math.min(requestedWidth > 0 ? requestedWidth : screen.x * 5 / 8, screen.x);
            int height = Math.min(requestedHeight > 0 ? requestedHeight : width, screen.y);
            int left = (screen.x - width) / 2;
            int top = (screen.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }
}
