/*
 * Captures a photo with the camera object returned by CameraManager2.getInstance and shows it in a
 * zoomable PhotoView. A long press can attach a voice clip to the photo, and the result is sent as
 * a message through the session's message client. A single state field, changed only through
 * setState (apart from one direct write in onTakePictureClick), decides which controls are visible
 * and enabled. Camera callbacks (onPictureCaptured, onRecordStateChanged) and VoiceRecordManager
 * callbacks (onRecordFinished, onRecordError, onRecordTick) move the screen between these states.
 * onResume attaches the surface and starts the preview; onPause stops the preview and aborts any
 * recording; onDestroy frees the bitmap and releases the camera.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.message.MessageSender;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.camera.CameraGLSurfaceView;
import com.obdarex.qinjian.camera.CameraManager2;
import com.obdarex.qinjian.record.RecordListener;
import com.obdarex.qinjian.record.VoiceRecordManager;
import com.obdarex.qinjian.util.SettingsPromptDialog;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.MessageFactory;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.PictureUtils;
import com.obdarex.qinjian.util.Rotate3dAnimation;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.TaskRunner;
import com.nineoldandroids.animation.ObjectAnimator;

import uk.co.senab.photoview.PhotoView;

/**
 * 拍照后预览照片，发送
 *
 */
public class CapturePicActivity extends QinJianBaseActivity implements Camera.AutoFocusCallback, View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        CameraManager2.CameraCallback, RecordListener {

    /**
     * 拍照页面
     */
    private CameraGLSurfaceView cameraSurface;

    /**
     * 拍完照后照片的预览
     */
    private PhotoView picturePreview;

    /**
     * 发送按钮
     */
    private TextView sendButton;

    /**
     * 拍照按钮
     */
    private TextView takePictureButton;

    /**
     * 后退按钮 返回
     */
    private View backView;

    /**
     * 闪光灯控制按钮
     */
    private CheckBox flashCheckBox;

    /**
     * 切换摄像头控制按钮
     */
    private CheckBox turnCheckBox;

    /**
     * 记录布局
     */
    private View recordLayout;

    /**
     * 删除录音
     */
    private TextView deleteButton;

    /**
     * 录音按钮 可操纵
     */
    private ImageView recordButton;

    /**
     * 录音的时间显示 重拍 按钮
     */
    private TextView tipText, retakeButton;

    /**
     * Decoded photo shown in the preview; sendMessage sends only while this is non-null, and
     * recycleBitmap frees it and sets it back to null.
     */
    private Bitmap bitmap;
    /**
     * True only after onRecordStateChanged reports 1; codes 2, 3 and 4 clear it, and
     * onTakePictureClick ignores taps while it is false.
     */
    private boolean ready;
    /**
     * Path created in onPictureCaptured for the saved photo; retake deletes this file and
     * sendMessage returns early while it is null.
     */
    String filePath;

    // 动画
    private ObjectAnimator recordAnimator;
    /**
     * Hosts the frame animations set as its background by startPrepareAnimation and
     * startFinishAnimation.
     */
    private View animationView;

    /**
     * Recipient values read from intent extras (default 0) and passed unchanged to
     * MessageFactory.createMessage.
     */
    private long toId;
    private int toType;
    private long gid;
    /**
     * Set true only by an uninterrupted onRecordFinished with a positive time and a non-null path;
     * it decides whether the audio fields are copied onto the message.
     */
    private boolean hasRecord;

    /**
     * Also gates recording: onLongClick starts the recorder only when this is 0.
     */
    private int messageType;// 消息类型

    /**
     * STATE_TURN_CAMERA has no case in setState; onTakePictureClick writes it directly so that
     * further taps fall through to the default branch until onPictureCaptured sets a new state.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_TURN_CAMERA = 1;
    private static final int STATE_CAMERA_FINISH = 2;
    private static final int STATE_RECODER_ING = 3;
    private static final int STATE_RECODER_FINISH = 4;
    private static final int STATE_RECODER_FAILED = 5;

    private int state;

    private String recordFilePath;
    private long recordDuration;

    /**
     * Set by onPause before stopRecord, so the onRecordFinished that follows reports failure
     * instead of keeping the clip; startRecord resets it.
     */
    private boolean interrupted = false;// 录音是否被打断

    /**
     * Compared for exact equality with the tick value in checkRecordFinished, and also sizes the
     * slide animator: (60 + 2) * 1000 = 62000 ms.
     */
    private long maxRecordSeconds = 60L; // 最大录音时长

    /**
     * Flash checkbox state saved before switching to the front camera and restored when switching
     * back to the rear camera.
     */
    private boolean flashOn = false;

    /**
     * Posts the end-of-animation runnables once a frame animation's total duration has passed.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        toId = getIntent().getLongExtra("key_to_id", 0L);
        toType = getIntent().getIntExtra("key_to_type", 0);
        gid = getIntent().getLongExtra("key_gid", 0L);
        messageType = getIntent().getIntExtra("key_message_type", 0);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called with false here; sendMessage calls it with true just before finish.
        AppUtils.setWindowState(this, false);
        // The surface is attached before startPreview so that the preview has a target to draw on.
        bindCamera();
        CameraManager2.getInstance(this).startPreview();
    }

    // 监听切换到后台的状态
    @Override
    public void onPause() {
        super.onPause();

        // A running recordAnimator means a recording is in progress; marking it interrupted makes
        // the resulting onRecordFinished move to STATE_RECODER_FAILED.
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.end();
            interrupted = true;
            stopRecord();
            // Puts back the preview's own touch handler, as onTouch does on release.
            picturePreview.setOnTouchListener(picturePreview.getTouchListenter());
        }
        CameraManager2.getInstance(this).stopPreview();
    }

    @Override
    protected void onDestroy() {
        // Frees the bitmap first, then stops and releases the camera, and finally ends the slide
        // animation so it does not keep running after the activity is gone.
        recycleBitmap();
        CameraManager2.getInstance(this).stopPreview();
        CameraManager2.getInstance(this).release();
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.end();
        }
        super.onDestroy();
    }

    /**
     * recordButton gets only a long-click listener here; its touch listener is added in
     * onLongClick so that releasing the finger can stop the recording.
     */
    private void initViews() {
        setContentView(R.layout.activity_capture_pic);

        cameraSurface = (CameraGLSurfaceView) findViewById(R.id.chatmode_camera_surface);
        picturePreview = (PhotoView) findViewById(R.id.chatmode_camera_image_pre);
        takePictureButton = (TextView) findViewById(R.id.chatmode_camera_takepicture);
        takePictureButton.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);

        flashCheckBox = (CheckBox) findViewById(R.id.chatmode_camera_flashBtn);
        flashCheckBox.setOnCheckedChangeListener(this);

        turnCheckBox = (CheckBox) findViewById(R.id.chatmode_camera_turnBtn);
        turnCheckBox.setOnCheckedChangeListener(this);

        recordLayout = findViewById(R.id.chatmode_camera_recoder_layout);

        deleteButton = (TextView) findViewById(R.id.chatmode_recoder_delete);
        deleteButton.setOnClickListener(this);

        tipText = (TextView) findViewById(R.id.chatmode_camera_recoder_tip);

        backView = findViewById(R.id.back_iv);
        backView.setOnClickListener(this);

        retakeButton = (TextView) findViewById(R.id.chatmode_camera_retake);
        retakeButton.setOnClickListener(this);

        recordButton = (ImageView) findViewById(R.id.chatmode_camera_record);
        recordButton.setOnLongClickListener(this);

        animationView = findViewById(R.id.animation_view);

    }

    /**
     * Stops only when the background is an AnimationDrawable; a view that has no frame animation
     * yet is left untouched.
     */
    public void stopAnimation() {
        Drawable drawable = animationView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            anim.stop();
            animationView.clearAnimation();
        }
    }

    public void startPrepareAnimation() {
        animationView.setBackgroundResource(R.drawable.line_start);
        AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
        animationDrawable.start();
        // Sums every frame's duration so the runnable fires when one pass ends; for example, three
        // 100 ms frames post it after 300 ms.
        int totalDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            totalDuration += animationDrawable.getDuration(i);
        }
        handler.postDelayed(new PrepareAnimationEndRunnable(this, animationDrawable, animationView), totalDuration);
    }

    public void startFinishAnimation() {
        animationView.setBackgroundResource(R.drawable.line_end);
        AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
        animationDrawable.start();
        int totalDuration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            totalDuration += animationDrawable.getDuration(i);
        }
        handler.postDelayed(new FinishAnimationEndRunnable(this, animationDrawable, animationView), totalDuration);
    }

    /**
     * Passes this activity as the listener, so progress and results return through onRecordTick,
     * onRecordFinished and onRecordError.
     */
    private void prepareRecord() {
        VoiceRecordManager.getInstance().startRecord(this);
        tipText.setText("0\"");
    }

    public void bindCamera() {
        if (cameraSurface != null) {
            CameraManager2.getInstance(this).attach(cameraSurface, this);
        }
    }

    /**
     * Callback override that marks the start of a recording: it clears the interrupted flag,
     * starts the slide bar and the start animation, and switches to the recording layout.
     */
    @Override
    public void startRecord() {
        interrupted = false;
        // Slides recordLayout from just off the left edge to x = 1 over 62 s; with a 1080 px
        // screen, it starts at -1050. Other methods treat the animator's running status as
        // "recording in progress".
        recordAnimator = ObjectAnimator.ofFloat(recordLayout, "translationX",
                -QinJianApplication.getInstance().getScreenWidth() + 30, 1.0f);
        recordAnimator.setDuration((maxRecordSeconds + 2) * 1000).start();
        stopAnimation();
        startPrepareAnimation();
        setState(STATE_RECODER_ING);
    }

    /**
     * Only STATE_READY resets every control; the other cases change only the views they list, so
     * any view not listed keeps its previous visibility (for example, the photo preview stays
     * shown).
     */
    private void setState(int state) {
        this.state = state;
        switch (this.state) {
        case STATE_READY:
            Log.d("captureTest", "STATE_READY");

            recordLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            retakeButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
            picturePreview.setVisibility(View.INVISIBLE);
            cameraSurface.setVisibility(View.VISIBLE);

            takePictureButton.setVisibility(View.VISIBLE);
            turnCheckBox.setVisibility(View.VISIBLE);
            flashCheckBox.setVisibility(View.VISIBLE);

            takePictureButton.setEnabled(true);
            sendButton.setEnabled(true);
            break;
        case STATE_CAMERA_FINISH:
            Log.d("captureTest", "STATE_CAMERA_FINISH");
            takePictureButton.setVisibility(View.GONE);
            retakeButton.setVisibility(View.VISIBLE);
            tipText.setText(R.string.camera_recoder_tip);
            tipText.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setText(getResources().getString(R.string.recorder_send));
            turnCheckBox.setVisibility(View.GONE);
            flashCheckBox.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);

            takePictureButton.setEnabled(false);
            sendButton.setEnabled(true);

            break;
        case STATE_RECODER_ING:
            Log.d("captureTest", "STATE_RECODER_ING");
            sendButton.setVisibility(View.GONE);

            turnCheckBox.setVisibility(View.GONE);
            flashCheckBox.setVisibility(View.GONE);
            takePictureButton.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);

            takePictureButton.setEnabled(false);
            sendButton.setEnabled(false);
            break;
        case STATE_RECODER_FINISH:
            Log.d("captureTest", "STATE_RECODER_FINISH");
            takePictureButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            turnCheckBox.setVisibility(View.GONE);
            flashCheckBox.setVisibility(View.GONE);
            // cancel leaves the bar wherever it stopped, while the failed case uses end and then
            // hides the layout.
            if (recordAnimator != null && recordAnimator.isRunning()) {
                recordAnimator.cancel();
            }

            takePictureButton.setEnabled(false);
            sendButton.setEnabled(true);
            break;
        case STATE_RECODER_FAILED:
            Log.d("captureTest", "STATE_RECODER_FAILED");
            deleteButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            turnCheckBox.setVisibility(View.GONE);
            flashCheckBox.setVisibility(View.GONE);

            if (recordAnimator != null && recordAnimator.isRunning()) {
                recordAnimator.end();
            }
            recordLayout.setVisibility(View.GONE);

            // The take-picture button is enabled again, and onTakePictureClick treats a tap in
            // this state as a retake.
            takePictureButton.setEnabled(true);
            sendButton.setEnabled(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRecordFinished(String audioPath, long time) {
        // A recording cut short by onPause is dropped even when the recorder returned a file.
        if (interrupted) {
            hasRecord = false;// 音频被打断
            setState(STATE_RECODER_FAILED);
        } else {
            // With a zero time or a null path nothing changes, so the screen stays in
            // STATE_RECODER_ING.
            if (time > 0 && audioPath != null) {
                recordDuration = time;
                recordFilePath = audioPath;
                hasRecord = true;
                setState(STATE_RECODER_FINISH);
                // updateRecordTime also runs checkRecordFinished, so a final time equal to
                // maxRecordSeconds sends the message at once.
                updateRecordTime(time);
                stopAnimation();
                startFinishAnimation();
            }

        }
    }

    @Override
    public void onRecordError(String audioPath, int error) {
        hasRecord = false;
        // Error codes 4 and 1 open the settings prompt for the missing permission; every error
        // still plays the finish animation and ends in STATE_RECODER_FAILED.
        if (error == 4 || error == 1) {
            SettingsPromptDialog.show(this, R.string.no_recoder_permission);
        }

        stopAnimation();
        startFinishAnimation();

        setState(STATE_RECODER_FAILED);
    }

    @Override
    public void onDecibelChanged(double decibel) {

    }

    /**
     * Each tick refreshes the seconds label and checks whether the time limit has been reached.
     */
    @Override
    public void onRecordTick(long time) {
        updateRecordTime(time);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onRecordStateChanged(int state) {
        // Codes 2 and 4 post CameraStateRunnable through runOnUiThread, because this callback may
        // arrive off the UI thread.
        switch (state) {
        case 1:
            ready = true;
            break;
        case 2:
        case 4:
            ready = false;
            runOnUiThread(new CameraStateRunnable(this));
            break;
        case 3:
            ready = false;
            break;
        default:
            break;
        }
    }

    // 照相成功的回调
    @Override
    public void onPictureCaptured(byte[] data, int cameraType) {
        Logger.info("xinfan", System.currentTimeMillis() + " 照片生成时间");
        picturePreview.setVisibility(View.VISIBLE);
        cameraSurface.setVisibility(View.GONE);
        // The previous bitmap is recycled before the new photo is decoded, so only one bitmap is
        // held at a time.
        recycleBitmap();

        filePath = PictureUtils.createPicturePath();

        if (filePath != null) {
            boolean isFront = CameraManager2.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // The photo is decoded at the preview's current size, and the facing of the camera
            // that took it is passed along.
            bitmap = PictureUtils.savePicture(data, filePath, picturePreview.getWidth(),
                    picturePreview.getHeight(), isFront);
            // If no path can be created or decoding fails, the screen returns to STATE_READY.
            if (bitmap != null) {
                picturePreview.setImageBitmap(bitmap);
                setState(STATE_CAMERA_FINISH);
            }
        }
        // This branch also covers a null filePath, because recycleBitmap has already set bitmap to
        // null.
        if (bitmap == null) {
            setState(STATE_READY);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.chatmode_camera_record:
            if (messageType == 0) {
                prepareRecord();
                // The touch listener is attached only now, so ACTION_UP after the long press
                // reaches onTouch and stops the recorder.
                recordButton.setOnTouchListener(this);
            }
            break;
        default:
            break;

        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    private void recycleBitmap() {
        // The view lets go of the image before it is recycled, so it never draws a recycled
        // bitmap.
        picturePreview.setImageBitmap(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Needs both a saved file and a decoded bitmap. It adds the audio fields when hasRecord is
     * set, hands the message to the session's client, then resets the recording fields, releases
     * the camera and finishes the activity.
     */
    private void sendMessage() {
        Log.d("cameraTest", "send() enter");

        if (filePath == null) {
            return;
        }
        Log.d("cameraTest", "send() mFilepath = " + filePath);
        if (bitmap != null) {
            Log.d("cameraTest", "send() mBitmap != null");
            JyMessage jyMessage = MessageFactory.createMessage(messageType, toId, toType, gid,
                    filePath);
            if (jyMessage != null) {
                Log.d("cameraTest", "send() jyMessage != null");
                MessageSender messageSender = new MessageSender();
                if (hasRecord) {
                    jyMessage.setAudioDuration(recordDuration);
                    jyMessage.setAudioPath(recordFilePath);
                    jyMessage.setAudioLocalPath(recordFilePath);
                }
                Log.d("cameraTest", "jyMessage = " + jyMessage.toString());
                messageSender.setMessage(jyMessage);

                SessionManager.getInstance().getMessageClient().send(messageSender);

                recycleBitmap();
                setState(STATE_READY);
                hasRecord = false;
                recordFilePath = null;
                recordDuration = 0;
                recycleBitmap();
                CameraManager2.getInstance(this).release();
                if (recordAnimator != null && recordAnimator.isRunning()) {
                    recordAnimator.end();
                }
                AppUtils.setWindowState(this, true);
                finish();
            }
            // Dispatched whenever bitmap was non-null on entry, including when createMessage
            // returned null.
            TaskRunner.dispatch(new AfterSendRunnable(this), false);
        }
    }

    private void updateRecordTime(long time) {
        // The limit is checked before the label is written, so reaching the limit can send the
        // message during this call.
        checkRecordFinished(time);
        tipText.setText(time + "\"");
    }

    // 录音是否达到最大时间
    private void checkRecordFinished(long time) {
        // Exact equality: a tick of 60 triggers, but a jump from 59 to 61 would not.
        if (maxRecordSeconds == time) {
            setState(STATE_RECODER_FINISH);
            stopRecord();
            if (recordAnimator != null && recordAnimator.isRunning()) {
                recordAnimator.end();
            }
            recordLayout.setVisibility(View.GONE);
            sendMessage();
        }
    }

    public void stopRecord() {
        VoiceRecordManager.getInstance().stopRecord();
    }

    /**
     * Deletes the recorded file and clears the audio fields, but does not change state; after the
     * delete button is used, the screen stays in its current state with the delete button hidden.
     */
    private void cancelRecord() {
        // 删掉重复录取的录音文件
        if (recordFilePath != null) {
            FileUtils.deleteFile(recordFilePath);
            recordFilePath = null;
        }
        hasRecord = false;
        recordDuration = 0;
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.end();
        }
        recordLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        tipText.setText(R.string.camera_recoder_tip);
    }

    private void onTakePictureClick() {
        // Taps are ignored until the camera has reported state 1 through onRecordStateChanged.
        if (!ready)
            return;
        switch (state) {
        case STATE_READY:
            state = STATE_TURN_CAMERA;
            Logger.info("xinfan", System.currentTimeMillis() + " 按钮点击");
            CameraManager2.getInstance(this).takePicture();
            break;
        case STATE_CAMERA_FINISH:
        case STATE_RECODER_FINISH:
        case STATE_RECODER_FAILED:
            retake(false);
            break;
        default:
            break;
        }
    }

    /**
     * Flash is applied only when the device has one and the rear camera is in use; otherwise a
     * toast is shown and the checkbox is unchecked.
     */
    private void onFlashChanged(boolean isOn) {
        Log.d("flashTest", "flash ischecked = " + isOn);
        if (!CameraManager2.getInstance(this).hasFlash(CapturePicActivity.this)) {
            ToastUtils.showShort(R.string.camera_flash_failed);
            flashCheckBox.setChecked(false);
        } else if (CameraManager2.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 使用前置摄像头
            ToastUtils.showShort(R.string.camera_front_flash_failed);
            flashCheckBox.setChecked(false);
        } else {
            CameraManager2.getInstance(this).setFlashOn(isOn);
        }
    }

    // 重新拍照
    private void retake(boolean switchCamera) {
        if (switchCamera) {
            CameraManager2.getInstance(this).switchCamera();
        }

        cancelRecord();
        FileUtils.deleteFile(filePath);
        recycleBitmap();
        setState(STATE_READY);
    }

    /**
     * 启动拍照页面
     *
     * @param context 上下文
     * @param messageType 消息类型
     */
    public static void start(Context context, int toType, long toId, long gid, int messageType) {
        Intent intent = new Intent(context, CapturePicActivity.class);
        intent.putExtra("key_to_type", toType);
        intent.putExtra("key_to_id", toId);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_message_type", messageType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // isFastClick drops rapid repeated taps on the same view.
        if (isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
        case R.id.back_iv:
            finish();
            break;
        case R.id.send_button:
            sendMessage();
            break;
        case R.id.chatmode_camera_takepicture:
            onTakePictureClick();
            break;
        case R.id.chatmode_camera_retake:
            retake(false);
            break;
        case R.id.chatmode_recoder_delete:
            cancelRecord();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.chatmode_camera_record:
            switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopRecord();
                break;
            }
            break;
        case R.id.chatmode_camera_image_pre:
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRecord();
                picturePreview.setOnTouchListener(picturePreview.getTouchListenter());
                break;
            }
            break;
        }
        // Returning false lets the view's own touch handling continue.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isFastClick(buttonView)) {
            return;
        }
        switch (buttonView.getId()) {
        case R.id.chatmode_camera_flashBtn:
            onFlashChanged(isChecked);
            break;
        case R.id.chatmode_camera_turnBtn:
            // Plays a 600 ms flip on the camera surface and keeps its end state (fill-after), then
            // switches cameras.
            final Rotate3dAnimation animation = new Rotate3dAnimation(
                    1, 0, 180, AppUtils.getScreenWidth() / 2, AppUtils.getScreenHeight() / 2,
                    2000);
            animation.setDuration(600);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(true);
            cameraSurface.startAnimation(animation);

            switchCamera();
            break;
        default:
            break;
        }
    }

    private void switchCamera() {
        try {
            // Read before retake(true), because the setState(STATE_READY) inside it makes the
            // surface visible again; GONE here means a photo was on screen.
            boolean retake = cameraSurface.getVisibility() == View.GONE;
            retake(true);
            // The facing is read after the switch. Switching to the front camera saves the
            // checkbox value and unchecks it; switching back to the rear camera restores the saved
            // value.
            if (!retake || !CameraManager2.getInstance(this).isCameraReady()) {
                if (CameraManager2.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    flashOn = flashCheckBox.isChecked(); // 闪光灯状态记录一下
                }
                if (CameraManager2.getInstance(this).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // 当前为前置
                    flashCheckBox.setChecked(false);
                } else {
                    flashCheckBox.setChecked(flashOn); // 使用上次记录的闪光灯状态
                }
            }
        } catch (Exception e) {
            // Any exception during the switch is printed and swallowed, leaving the screen in
            // whatever state retake reached.
            e.printStackTrace();
        }

    }
}
