/*
 * Takes a photo from a live preview on CameraGLSurfaceView and returns it to the caller through
 * startActivityForResult. CameraController, fetched per call through getInstance(this), opens the
 * camera in onResume, releases it in onStop, clears its instance in onDestroy, and reports back
 * through onCameraStateChanged and onPictureTaken. The screen has a mode: MODE_PREVIEW shows the
 * live surface, a take press sets mode 1 and asks for a picture, and onPictureTaken saves it to a
 * temp file, shows the bitmap in PhotoView and switches to MODE_CLIP. In clip mode, send either
 * opens ClipActivity for target type 1 and passes back its result, or returns the file path as a
 * JyPhoto list for type 2. Close, retake and camera switch delete the temp file and recycle the
 * bitmap.
 */
package com.obdarex.qinjian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.camera.CameraController;
import com.obdarex.qinjian.camera.CameraGLSurfaceView;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.views.JyRelativeLayout;
import com.obdarex.sdk.util.FileUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class CameraActivity extends QinJianBaseActivity implements
        Camera.AutoFocusCallback, View.OnClickListener, CameraController.CameraListener {

    private ImageView takeButton;
    private ImageView sendButton;
    private ImageView turnButton;
    /**
     * The flash toggle; its checked state is saved and restored around camera switches together
     * with flashChecked.
     */
    CheckBox flashBox;

    private PhotoView photoView;
    private CameraGLSurfaceView surfaceView;

    /**
     * Set from onCameraStateChanged: true once preview starts, false after release, failed open or
     * no camera.
     */
    private boolean focusing;

    /**
     * Passed as the size arguments to BitmapUtil.loadAndCacheBitmap in onPictureTaken; each starts
     * at 0.
     */
    int clipWidth;
    int clipHeight;
    private int clipSize;
    private int toType;

    private Bitmap bitmap;

    private String imagePath;

    /**
     * Reset to 0 for every new picture and forwarded to ClipActivity when sending.
     */
    private int rotation = 0;

    /**
     * The clip view settings are only forwarded unchanged to ClipActivity for target type 1.
     */
    private boolean clipCircle;
    private int clipViewWidth;
    private int clipViewHeight;
    private int clipViewSize;
    /**
     * 0 is preview, 1 means a picture has been requested and not yet delivered, 2 is clip. In mode
     * 1 onTakeClick does nothing, so a second takePicture cannot start while one is pending.
     */
    private int mode;
    private static final int MODE_PREVIEW = 0;
    private static final int MODE_CLIP = 2;


    /**
     * ctx must be an Activity, since it is cast to start the screen for a result; any other
     * context throws ClassCastException.
     */
    public static void startForResult(Context ctx, int requestCode, int toType,
                                      boolean clipCircle, int clipViewWidth, int clipViewHeight, int clipViewSize) {
        Intent it = new Intent(ctx, CameraActivity.class);
        it.putExtra("key_to_type", toType);

        it.putExtra("key_clip_view_iscircle", clipCircle);
        it.putExtra("key_clip_view_width", clipViewWidth);
        it.putExtra("key_clip_view_height", clipViewHeight);
        it.putExtra("key_clip_view_size", clipViewSize);

        Activity act = (Activity)ctx;
        act.startActivityForResult(it, requestCode);
    }

    /**
     * Without clip extras, onCreate falls back to a circle clip with width, height and size all 0.
     */
    public static void startForResult(Context ctx, int requestCode, int toType) {
        Intent it = new Intent(ctx, CameraActivity.class);
        it.putExtra("key_to_type", toType);
        Activity act = (Activity)ctx;
        act.startActivityForResult(it, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera);

        // Target type defaults to 1, which sends the picture through ClipActivity.
        toType = this.getIntent().getIntExtra("key_to_type", 1);

        clipCircle = this.getIntent().getBooleanExtra(
                "key_clip_view_iscircle", true);
        clipViewWidth = this.getIntent().getIntExtra("key_clip_view_width", 0);
        clipViewHeight = this.getIntent().getIntExtra("key_clip_view_height", 0);
        clipViewSize = this.getIntent().getIntExtra("key_clip_view_size", 0);

        this.initViews();

        // onCreate runs before onResume, so the surface is attached before openCamera is first
        // called.
        CameraController.getInstance(this).attachSurfaceView(surfaceView, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // sendPicture passes 1 to ClipActivity.start. On RESULT_OK the avatar list is copied into
        // this screen's intent and ClipActivity's result intent is returned to the caller; on
        // cancel the camera screen stays open.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                getIntent().putExtra(
                        "key_avatarpath",
                        data.getParcelableArrayListExtra("key_avatarpath"));
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    private void initViews() {

        takeButton = (ImageView) findViewById(R.id.camera_takepicture);
        takeButton.setOnClickListener(this);
        sendButton = (ImageView) findViewById(R.id.camera_send);
        sendButton.setOnClickListener(this);

        // Send stays disabled until a picture has been taken; setMode turns it on in MODE_CLIP and
        // off in MODE_PREVIEW.
        sendButton.setEnabled(false);

        findViewById(R.id.camera_close).setOnClickListener(this);

        surfaceView = (CameraGLSurfaceView) findViewById(R.id.camera_surface);

        JyRelativeLayout layout = (JyRelativeLayout) this.findViewById(R.id.camera_mainview);

        layout.setLayoutListener(new CameraLayoutListener(this, layout));

        photoView = (PhotoView) findViewById(R.id.camera_image_pre);

        turnButton = (ImageView) findViewById(R.id.camera_turnBtn);
        turnButton.setOnClickListener(this);
        flashBox = (CheckBox) findViewById(R.id.camera_flashBtn);
        flashBox.setOnCheckedChangeListener(new CameraFlashListener(this));
    }

    @Override
    protected Point getImageSize() {
        // Returns null: this screen supplies no image size to the base class.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is opened in onResume and released in onStop, so it is held only while the
        // screen can be seen.
        CameraController.getInstance(this).openCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        CameraController.getInstance(this).releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraController.getInstance(this).clearInstance();
    }

    @Override
    public void onClick(View v) {

        // Clicks coming too quickly after an earlier one are ignored, so one tap cannot, for
        // example, take two pictures.
        if (this.isQuickClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.camera_takepicture:
                this.onTakeClick();
                break;
            case R.id.camera_send:
                this.sendPicture();
                break;
            case R.id.camera_close:

                // Close discards the temp file and frees the bitmap; no result is set, so the
                // caller gets RESULT_CANCELED.
                deleteImageFile();
                recycleBitmap();

                finish();
                break;
            case R.id.camera_turnBtn:
                try {
                    // This is read before resetToPreview, which makes the surface visible again.
                    // If a picture was showing and reopenCamera returns true, the flash handling
                    // below is skipped.
                    boolean needCheck = surfaceView.getVisibility() == View.GONE;
                    // The facing has to be read before resetToPreview switches cameras, so it
                    // tells which camera was left.
                    boolean wasBack = CameraController.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK;
                    this.resetToPreview(true);
                    if (needCheck
                            && CameraController.getInstance(this)
                            .reopenCamera()) {
                        break;
                    }

                    // 记住后置摄像头的闪光灯状态，前置摄像头关闭闪光灯
                    if (wasBack) {
                        // Example: back camera with flash on, switch to front: flashChecked
                        // becomes true and the box is unchecked. Switch back: wasBack is false, so
                        // flashChecked stays true and the box is checked again.
                        flashChecked = flashBox.isChecked();
                    }

                    if (CameraController.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        flashBox.setChecked(false);
                    } else {
                        flashBox.setChecked(flashChecked);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With switchCamera true the camera is switched first; in both cases any taken picture is
     * dropped and the preview views come back.
     */
    private void resetToPreview(boolean switchCamera) {
        if (switchCamera) {
            CameraController.getInstance(this).switchCamera();
        }
        deleteImageFile();
        recycleBitmap();
        setMode(MODE_PREVIEW);
    }

    private void onTakeClick() {
        switch (mode) {
            case MODE_PREVIEW:
                // Mode 1 has no setMode call; the views stay as they are until onPictureTaken
                // switches to MODE_CLIP.
                mode = 1;
                CameraController.getInstance(this).takePicture();
                break;

            case MODE_CLIP:
                // A take press in clip mode acts as retake: it throws the picture away and returns
                // to the live preview on the same camera.
                this.resetToPreview(false);
                break;

            default:
                break;
        }
    }

    /**
     * FunctionName: setMode
     *
     * @Description: 切换当前相机界面的状态
     */
    private void setMode(int mode) {
        // Only MODE_PREVIEW and MODE_CLIP change the views. Clip mode does not touch photoView or
        // surfaceView because onPictureTaken has already swapped them.
        this.mode = mode;
        switch (this.mode) {
            case MODE_PREVIEW:
                photoView.setVisibility(View.INVISIBLE);
                surfaceView.setVisibility(View.VISIBLE);
                turnButton.setVisibility(View.VISIBLE);
                flashBox.setVisibility(View.VISIBLE);
                sendButton.setEnabled(false);
                takeButton.setImageResource(R.drawable.btn_chatmode_camera_take);

                break;
            case MODE_CLIP:
                takeButton.setImageResource(R.drawable.btn_xiangji_button_chongpai);
                sendButton.setEnabled(true);
                turnButton.setVisibility(View.GONE);
                flashBox.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * FunctionName: sendPicture Description: 跳转到裁剪界面，进行裁剪
     */
    private void sendPicture() {

        // With no picture taken, send just finishes without a result.
        if (imagePath == null) {
            finish();
            return;
        }

        // Type 1 opens the clipper, whose answer comes back in onActivityResult with request code
        // 1; type 2 returns the uncropped file at once; other types do nothing.
        if (toType == 1) {
            ClipActivity.start(this, toType, imagePath, 1, rotation, clipCircle, clipViewWidth, clipViewHeight, clipViewSize);
        } else if (toType == 2) {
            ArrayList<JyPhoto> photos = new ArrayList<JyPhoto>();
            JyPhoto p = new JyPhoto();
            p.setLargePicture(imagePath);
            photos.add(p);
            Intent it = getIntent();
            // The list goes into this activity's own intent, which is then handed back as the
            // result data.
            it.putParcelableArrayListExtra("key_avatarpath", photos
            );
            setResult(RESULT_OK, it);
            finish();
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the bitmap when the window goes away, as a second release point besides close and
        // retake.
        recycleBitmap();
    }

    /**
     * The back camera's flash setting, kept while the front camera is in use, whose flash is
     * always off.
     */
    boolean flashChecked = false;

    @Override
    public void onCameraStateChanged(int state) {

        // Preview marks focusing and release clears it. A failed open or a missing camera clears
        // it and posts CameraNoCameraRunnable to the UI thread. Other states are ignored.
        switch (state) {
            case CameraController.STATE_PREVIEW: {
                focusing = true;
                break;
            }
            case CameraController.STATE_RELEASED: {
                focusing = false;
                break;
            }

            case CameraController.STATE_OPEN_FAILED:
            case CameraController.STATE_NO_CAMERA: {
                focusing = false;

                // The runnable is posted to the UI thread because this callback may come from
                // another thread.
                this.runOnUiThread(new CameraNoCameraRunnable(this));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, int rotation) {

        // The preview is swapped for the still image before loading, and the previous bitmap is
        // freed first so two full pictures are never held at once.
        photoView.setVisibility(View.VISIBLE);
        surfaceView.setVisibility(View.GONE);

        this.recycleBitmap();

        // Each picture gets a new temp path; if none can be made the screen closes without a
        // result.
        imagePath = BitmapUtil.createTempJpegPath();

        if (imagePath == null) {
            finish();
            return;
        }

        // The JPEG bytes and the temp path go to BitmapUtil, which returns the bitmap to show; a
        // null bitmap closes the screen.
        bitmap = BitmapUtil.loadAndCacheBitmap(data, imagePath,
                clipWidth, clipHeight, clipSize);

        if (bitmap == null) {
            finish();
            return;
        }

        // The stored rotation is reset to 0, and that is the value sendPicture forwards to
        // ClipActivity.
        this.rotation = 0;

        photoView.setImageBitmap(bitmap);
        setMode(MODE_CLIP);

        if (2 == toType) {

        }

    }

    private void recycleBitmap() {

        // PhotoView drops its reference before the bitmap is recycled, so it never draws a
        // recycled bitmap.
        photoView.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    private void deleteImageFile() {
        if (imagePath != null) {
            // Clearing imagePath afterwards makes a later sendPicture finish without a result
            // instead of sending a deleted file.
            FileUtils.deleteRecursively(imagePath);
            imagePath = null;
        }
    }



}
