/*
 * Creates a CameraManager on each resume and closes it on each pause. The camera can only open
 * once the preview surface exists, so initCamera runs straight from onResume when the surface
 * survived, or later from surfaceCreated. Once the camera opens, a DecodeHandler is built around
 * it and calls back through Host: drawViewfinder to redraw the frame, handleDecode with each
 * result. A decoded result is trimmed, cut down to the part after "?uid=" when present, then
 * either sent as an add request or answered with a toast and a delayed rescan.
 */
package com.obdarex.qinjian.zxing.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.controller.ContactController;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.QinJianBaseFragment;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.zxing.DecodeHandler;
import com.obdarex.qinjian.zxing.ViewfinderView;
import com.obdarex.qinjian.zxing.camera.CameraManager;

/**
 * The add-device screen's scan tab: the QR scanner (camera preview, viewfinder, decoding) as a
 * fragment. A scanned device number (or the code in a device card's link) adds the device as a
 * typed one does; the screen hears the result (40998).
 */
public class CaptureFragment extends QinJianBaseFragment implements SurfaceHolder.Callback, DecodeHandler.Host {

    private CameraManager cameraManager;
    private DecodeHandler handler;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private boolean hasSurface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_capture, container, false);
        surfaceView = (SurfaceView) layout.findViewById(R.id.preview_view);
        viewfinderView = (ViewfinderView) layout.findViewById(R.id.viewfinder_view);
        // A freshly inflated layout has a new SurfaceView whose surface has not been created yet.
        hasSurface = false;
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getActivity().getApplication());
        // The scan frame is a fixed square of 270 dp each side, converted to pixels through
        // AppUtils.dpToPx.
        cameraManager.setManualFramingRect(AppUtils.dpToPx(270.0F), AppUtils.dpToPx(270.0F));
        viewfinderView.setCameraManager(cameraManager);
        // If the surface outlived the pause, surfaceCreated will not fire again, so the camera is
        // opened directly here; otherwise opening waits for that callback.
        if (hasSurface) {
            initCamera(surfaceView.getHolder());
        } else {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void onPause() {
        // The decode handler is shut down and dropped before the camera is closed; initCamera
        // makes a new one when the camera reopens.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        cameraManager.closeDriver();
        // While the surface still exists the callback stays registered, so surfaceDestroyed can
        // still clear hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can reach this method, and the guard keeps the camera
        // from being opened twice.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            handler = new DecodeHandler(this, null, null, null, cameraManager);
        } catch (Exception e) {
            ToastUtils.show(R.string.qrcode_camera_failed);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation opens the camera; later calls while hasSurface is already true
        // are ignored.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening on
        // a dead surface.
        hasSurface = false;
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A null text becomes empty. Example: "  12345 " becomes "12345", and "…/app.html?uid= 678
        // " becomes "678" after the cut and the second trim.
        String number = rawResult.getText() == null ? "" : rawResult.getText().trim();
        // A device shows its bare number; the app's device card draws a link "…/app.html?uid=<code>".
        final String UID = "?uid=";
        if (number.contains(UID)) {
            number = number.substring(number.indexOf(UID) + UID.length()).trim();
        }
        // Empty text, including a link that ends right after "?uid=", shows a toast and posts
        // restart_preview to the handler 3 seconds later.
        if (TextUtils.isEmpty(number)) {
            ToastUtils.show(R.string.qrcode_invite_scan_failed);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(R.id.restart_preview, 3 * 1000);
            }
        } else {
            // Only the add request is sent here, with the signed-in uid; the preview is not
            // restarted on this path.
            ContactController.addByQinjianNumber(SessionManager.getInstance().getUid(), number);
        }
    }

    @Override
    public void drawViewfinder() {
        // Called by DecodeHandler through Host; it only invalidates the viewfinder.
        viewfinderView.drawViewfinder();
    }
}
