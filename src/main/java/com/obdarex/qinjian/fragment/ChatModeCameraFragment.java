/*
 * Shows a live camera preview in the chat input area, takes a still photo into a zoomable preview,
 * lets the user hold the preview to record a voice clip, and sends the photo, with any clip, as an
 * image message. CameraController, obtained through getInstance(host), runs the camera and calls
 * back onCameraStateChanged and onPictureTaken. SoundPlayer records and reports through
 * onRecordStarted, onDurationChanged, onRecordFinished and onRecordError. The integer passed to
 * setUiState decides which controls are shown or enabled. imagePath and previewBitmap hold the
 * capture, and recordPath, recordDuration and hasRecording hold the clip until sendMessage,
 * discardRecording or resetCapture clears them.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.event.MessageListPacket;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.RecordProgressListener;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.camera.CameraController;
import com.obdarex.qinjian.camera.CameraGLSurfaceView;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.MessageFactory;
import com.obdarex.qinjian.util.SettingsPromptDialog;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.JyRelativeLayout;
import com.obdarex.sdk.util.FileUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import uk.co.senab.photoview.PhotoView;

/**
 * Every camera, click, long-press, touch, checkbox and recording callback is routed to this one
 * instance, so all of them share the fields below.
 */
public class ChatModeCameraFragment extends ChatModeBaseFragment
        implements Camera.AutoFocusCallback, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, CameraController.CameraListener, RecordProgressListener {

    private JyRelativeLayout rootView;

    private CheckBox flashCheckBox;
    private CheckBox turnCheckBox;

    private ImageView takePictureButton;
    private ImageView changeScreenButton;
    private ImageView sendButton;
    private PhotoView imagePreview;
    private TextView recordTipView;
    private ObjectAnimator recordAnimator;

    private View recordLayout;
    private ImageView deleteButton;

    /** 语音录制的最长时间（秒） */
    private int maxRecordSeconds = 60;
    /**
     * These three fields are set together by onRecordFinished. sendMessage reads recordDuration
     * and recordPath only when hasRecording is true.
     */
    private String recordPath;
    private long recordDuration;
    private boolean hasRecording;

    /**
     * Attached to CameraController in attachCamera. It is hidden while a captured photo is shown
     * in imagePreview.
     */
    CameraGLSurfaceView cameraView;

    /**
     * Starts at 2 to match the onModeChanged(2) call in onCreateView. switchScreen flips it
     * between 1 and 2.
     */
    private int screenMode = 2;

    private String imagePath;
    private Bitmap previewBitmap;

    int orientation;
    /**
     * imageWidth, imageHeight and imageRotation are passed unchanged to
     * BitmapUtil.loadAndCacheBitmap when a photo arrives.
     */
    int imageWidth;
    int imageHeight;
    int imageRotation;

    /**
     * Remembers the back camera's flash checkbox state so that toggleTurn can restore it after a
     * switch back from the front camera.
     */
    boolean flashOn = false;

    /**
     * Becomes true only when the controller reports state 1. takePicture ignores taps while it is
     * false.
     */
    private boolean capturing;

    /**
     * Holds the last value given to setUiState, except that takePicture sets it to 1 while a
     * capture is in flight. A second tap in state 1 matches no case and is ignored until
     * onPictureTaken moves the state to 2 or 0.
     */
    private int cameraState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply arguments. If getArguments() returns null, these reads throw.
        // messageType has to be read here, before onCreateView, because initViews uses it.
        toType = getArguments().getInt("key_to_type");
        toId = getArguments().getLong("key_to_id");
        groupId = getArguments().getLong("key_gid");
        messageType = getArguments().getInt("key_message_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (JyRelativeLayout) inflater.inflate(R.layout.fragment_chatmode_camera, container, false);
        initViews(rootView);
        // Must run after initViews, which assigns cameraView. Otherwise the null check skips
        // attaching the surface.
        attachCamera();
        rootView.setLayoutListener(new ChatModeCameraLayoutListener(this));
        onModeChanged(2);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rootView != null) {
            // Drops the listener so the root view no longer holds a listener built around this
            // fragment.
            rootView.setLayoutListener(null);
        }
    }

    public void attachCamera() {
        if (cameraView != null) {
            CameraController.getInstance(host).attachSurfaceView(cameraView, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches and recycles the preview bitmap before the view goes away, then clears the
        // controller instance.
        clearPreview();
        CameraController.getInstance(host).clearInstance();
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.end();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(View rootView) {

        cameraView = (CameraGLSurfaceView) rootView.findViewById(R.id.chatmode_camera_surface);

        flashCheckBox = (CheckBox) rootView.findViewById(R.id.chatmode_camera_flashBtn);
        turnCheckBox = (CheckBox) rootView.findViewById(R.id.chatmode_camera_turnBtn);
        flashCheckBox.setOnCheckedChangeListener(this);
        turnCheckBox.setOnCheckedChangeListener(this);

        imagePreview = (PhotoView) rootView.findViewById(R.id.chatmode_camera_image_pre);
        imagePreview.setOnLongClickListener(this);
        takePictureButton = (ImageView) rootView.findViewById(R.id.chatmode_camera_takepicture);
        takePictureButton.setOnClickListener(this);
        changeScreenButton = (ImageView) rootView.findViewById(R.id.chatmode_camera_changescreen);
        changeScreenButton.setOnClickListener(this);

        sendButton = (ImageView) rootView.findViewById(R.id.chatmode_camera_send);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);

        recordTipView = (TextView) rootView.findViewById(R.id.chatmode_camera_recoder_tip);
        if(messageType == 0){
            recordTipView.setVisibility(View.VISIBLE);
        }else{
            recordTipView.setVisibility(View.GONE);
        }
        recordLayout = rootView.findViewById(R.id.chatmode_camera_recoder_layout);

        deleteButton = (ImageView) rootView.findViewById(R.id.chatmode_recoder_delete);
        deleteButton.setOnClickListener(this);
    }

    private void startRecording() {
        SoundPlayer.getInstance().startRecording(this);
        recordTipView.setText("0\"");
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running animator means a recording is in progress. stopPending makes onRecordFinished
        // drop the clip and choose state 5. PhotoView's own touch listener is restored here
        // because onTouch will not see the finger lift.
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.end();
            stopPending = true;
            stopRecording();
            imagePreview.setOnTouchListener(imagePreview.getTouchListenter());
        }
        // The camera is released each time the fragment stops.
        CameraController.getInstance(host).releaseCamera();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void showRecordTime(long sec) {
        // The limit check runs before the label update. For example, at sec 60 with
        // maxRecordSeconds 60, the photo is sent and then the label reads 60".
        autoSendOnLimit(sec);
        recordTipView.setText((sec) + "\"");
    }

    @Override
    public void onCameraStateChanged(int state) {
        switch (state) {
            case 1:
                capturing = true;
                break;
            // Failure states 2 and 4 post CameraStartFailRunnable with runOnUiThread, so it runs
            // on the main thread whatever thread reports the state.
            case 2:
            case 4:
                capturing = false;
                host.runOnUiThread(new CameraStartFailRunnable(this));
                break;
            case 3:
                capturing = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, int orientation) {
        Logger.i("tester", System.currentTimeMillis() + " 照片生成时间");
        imagePreview.setVisibility(View.VISIBLE);
        // Swaps the live surface for the still preview before decoding, so the photo takes the
        // preview's place.
        cameraView.setVisibility(View.GONE);
        clearPreview();
        imagePath = BitmapUtil.createTempJpegPath();
        if (imagePath != null) {
            // The JPEG is written to the temporary path and decoded for display. If the path is
            // null or decoding returns null, the code falls through to setUiState(0), which
            // returns to the live preview.
            previewBitmap = BitmapUtil.loadAndCacheBitmap(data, imagePath, imageWidth, imageHeight, imageRotation);
            if (previewBitmap != null) {
                imagePreview.setImageBitmap(previewBitmap);
                setUiState(2);
                return;
            }
        }
        setUiState(0);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    private void clearPreview() {
        // The view is detached from the bitmap before the bitmap is recycled, so it never draws a
        // recycled bitmap.
        imagePreview.setImageBitmap(null);
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
    }

    /**
     * Values handled: 0 is the live preview, 2 is a photo ready to send, 3 is recording in
     * progress with buttons disabled, 4 is a clip kept with the delete button shown, and 5 is
     * recording ended without a clip. Any other value only updates cameraState.
     */
    private void setUiState(int uiState) {
        cameraState = uiState;
        switch (cameraState) {
            case 0:
                recordLayout.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                recordTipView.setVisibility(View.GONE);

                imagePreview.setVisibility(View.INVISIBLE);
                cameraView.setVisibility(View.VISIBLE);
                turnCheckBox.setVisibility(View.VISIBLE);
                flashCheckBox.setVisibility(View.VISIBLE);
                sendButton.setEnabled(false);
                changeScreenButton.setEnabled(true);
                takePictureButton.setImageResource(R.drawable.btn_chatmode_camera_take);
                break;
            case 2:
                takePictureButton.setImageResource(R.drawable.btn_xiangji_button_chongpai);
                recordTipView.setText(R.string.camera_recoder_tip);
                if(messageType == 0){
                    recordTipView.setVisibility(View.VISIBLE);
                }else{
                    recordTipView.setVisibility(View.GONE);
                }
                sendButton.setEnabled(true);
                turnCheckBox.setVisibility(View.GONE);
                flashCheckBox.setVisibility(View.GONE);
                break;
            case 3:
                takePictureButton.setEnabled(false);
                sendButton.setEnabled(false);
                changeScreenButton.setEnabled(false);
                turnCheckBox.setVisibility(View.GONE);
                flashCheckBox.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                break;
            case 4:
                deleteButton.setVisibility(View.VISIBLE);
                takePictureButton.setEnabled(true);
                sendButton.setEnabled(true);
                changeScreenButton.setEnabled(true);
                turnCheckBox.setVisibility(View.GONE);
                flashCheckBox.setVisibility(View.GONE);
                if (recordAnimator != null && recordAnimator.isRunning()) {
                    // cancel() leaves recordLayout at its current translation, so the bar stays
                    // where recording stopped.
                    recordAnimator.cancel();
                }
                break;
            case 5:
                deleteButton.setVisibility(View.GONE);
                takePictureButton.setEnabled(true);
                sendButton.setEnabled(true);
                changeScreenButton.setEnabled(true);
                turnCheckBox.setVisibility(View.GONE);
                flashCheckBox.setVisibility(View.GONE);
                if (recordAnimator != null && recordAnimator.isRunning()) {
                    // end() jumps the animation to its final position before the layout is hidden.
                    recordAnimator.end();
                }
                recordLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setFlash(boolean on) {
        // Without a flash, or on the front camera, a toast is shown and the checkbox is unchecked
        // instead of enabling the flash.
        if (!CameraController.getInstance(host).hasFlash((Context) host)) {
            ToastUtils.show(R.string.camera_flash_failed);
            flashCheckBox.setChecked(false);
        } else if (CameraController.getInstance(host).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ToastUtils.show(R.string.camera_front_flash_failed);
            flashCheckBox.setChecked(false);
        } else {
            CameraController.getInstance(host).setFlashEnabled(on);
        }
    }

    private void toggleTurn() {
        try {
            // Visibility and facing are captured before resetCapture switches the camera and
            // returns to state 0.
            boolean previewIsShown = cameraView.getVisibility() != View.GONE;
            boolean wasBack = CameraController.getInstance(host).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK;
            resetCapture(true);

            // The flash checkbox is synced only when the preview was hidden or reopenCamera
            // returns false. It saves the back camera's flash choice, unchecks the box for the
            // front camera, and restores flashOn for the back camera.
            if (!previewIsShown || !CameraController.getInstance(host).reopenCamera()) {

                if (wasBack) {
                    flashOn = flashCheckBox.isChecked();
                }

                if (CameraController.getInstance(host).getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    flashCheckBox.setChecked(false);
                } else {
                    flashCheckBox.setChecked(flashOn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When switchCamera is true, the camera also changes facing. In both cases the recording and
     * photo file are deleted, the bitmap is freed, and the UI returns to state 0.
     */
    private void resetCapture(boolean switchCamera) {
        if (switchCamera) {
            CameraController.getInstance(host).switchCamera();
        }
        discardRecording();
        FileUtils.deleteRecursively(imagePath);
        clearPreview();
        setUiState(0);
    }

    @Override
    public void onModeChanged(int mode) {
        if (1 == mode) {
            changeScreenButton.setImageResource(R.drawable.btn_chat_xie_switch_suohui);
        } else {
            changeScreenButton.setImageResource(R.drawable.btn_chat_xie_switch_manping);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Events that isDoubleClick flags are dropped before any camera action runs.
        if(isDoubleClick(buttonView)){
            return;
        }
        switch (buttonView.getId()) {
            case R.id.chatmode_camera_flashBtn:
                setFlash(isChecked);
                break;
            case R.id.chatmode_camera_turnBtn:
                toggleTurn();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if(isDoubleClick(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.chatmode_camera_takepicture:
                takePicture();
                break;
            case R.id.chatmode_camera_changescreen:
                switchScreen();
                break;
            case R.id.chatmode_camera_send:
                sendMessage();
                // After sending from mode 1, the base fragment is switched back to mode 2.
                if (mode == 1) {
                    setMode(2);
                }
                break;
            case R.id.chatmode_recoder_delete:
                discardRecording();
                break;
        }
    }

    /**
     * Safe to call with no clip. It resets the fields, stops the bar animation and restores the
     * hint text.
     */
    private void discardRecording() {
        if (recordPath != null) {
            FileUtils.deleteRecursively(recordPath);
            recordPath = null;
        }
        hasRecording = false;
        recordDuration = 0;
        if (recordAnimator != null && recordAnimator.isRunning()) {
            recordAnimator.end();
        }
        recordLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        recordTipView.setText(R.string.camera_recoder_tip);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.chatmode_camera_image_pre:
                if(messageType == 0){
                    startRecording();
                    imagePreview.setOnTouchListener(this);
                }
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.chatmode_camera_image_pre:
                // On UP or CANCEL, recording stops and PhotoView's own touch listener is restored
                // so zooming works again. Returning false lets other handlers still see the event.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                    imagePreview.setOnTouchListener(imagePreview.getTouchListenter());
                }
                break;
        }
        return false;
    }

    public void stopRecording() {
        SoundPlayer.getInstance().stopRecording();
    }

    private void sendMessage() {
        // Does nothing unless a photo has been both saved and decoded. The clip is attached only
        // when hasRecording is true. All capture state is reset after sending.
        if (imagePath != null && previewBitmap != null) {
            JyMessage msg = MessageFactory.createImageMessage(messageType, toId, toType, groupId, imagePath);
            if (msg != null) {
                MessageListPacket msgPkg = new MessageListPacket();
                if (hasRecording) {
                    msg.setSoundLen(recordDuration);
                    msg.setSoundUrl(recordPath);
                    msg.setSoundLocalUrl(recordPath);
                }
                msgPkg.setMessage(msg);
                SessionManager.getInstance().getProcessor().send(msgPkg);
                clearPreview();
                setUiState(0);
                hasRecording = false;
                recordPath = null;
                recordDuration = 0;
            }
        }
    }

    private void switchScreen() {
        if (screenMode == 1) {
            screenMode = 2;
        } else {
            screenMode = 1;
        }
        setMode(screenMode);
    }

    /**
     * Ignored until the camera reports it is capturing. In state 0 a tap takes a photo. In states
     * 2, 4 or 5 a tap discards the photo and clip and returns to the live preview.
     */
    private void takePicture() {
        if (capturing) {
            switch (cameraState) {
                case 0:
                    cameraState = 1;
                    Logger.i("tester", System.currentTimeMillis() + " 按钮点击");
                    CameraController.getInstance(host).takePicture();
                    break;
                case 2:
                case 4:
                case 5:
                    resetCapture(false);
                    break;
            }
        }
    }



    /**
     * Set by onStop when recording is interrupted. Cleared by onRecordStarted.
     */
    private boolean stopPending = false;

    @Override
    public void onRecordStarted() {
        stopPending = false;
        // Slides the bar from almost a full screen width off the left edge to 1 px. For example,
        // on a 1080 px screen it moves from -1050 to 1.0.
        recordAnimator = ObjectAnimator.ofFloat(recordLayout, "translationX", new float[]{-QinJianApplication.getInstance2().getScreenWidth() + 30, 1.0f});
        // Lasts maxRecordSeconds + 2 seconds, so 62000 ms with the default 60.
        recordAnimator.setDuration((maxRecordSeconds + 2) * 1000).start();
        setUiState(3);
    }

    @Override
    public void onRecordFinished(String outputFile, long duration) {
        Logger.d(logTag, "录音结束" + outputFile + "长度是=" + duration);
        // An interrupted recording is thrown away. A kept clip needs both a positive duration and
        // a file path.
        if (stopPending) {
            hasRecording = false;
            setUiState(5);
        } else if (duration > 0 && outputFile != null) {
            recordDuration = duration;
            recordPath = outputFile;
            hasRecording = true;
            setUiState(4);
            // duration is compared against maxRecordSeconds through showRecordTime, so it is
            // treated here as seconds.
            showRecordTime(duration);
        }
    }

    private void autoSendOnLimit(long sec) {
        // Acts only on exact equality with the limit. sendMessage attaches the clip only if
        // hasRecording is already true at this point.
        if (maxRecordSeconds == sec) {
            setUiState(4);
            stopRecording();
            if (recordAnimator != null && recordAnimator.isRunning()) {
                recordAnimator.end();
            }
            recordLayout.setVisibility(View.GONE);
            sendMessage();
        }
    }

    @Override
    public void onRecordError(String outputFile, int errorCode) {
        hasRecording = false;
        // Error codes 1 and 4 open the settings prompt about recording permission. Every error
        // ends in state 5.
        if (errorCode == 4 || errorCode == 1) {
            SettingsPromptDialog.show(getActivity(), R.string.no_recoder_permission);
        }
        setUiState(5);
        Logger.d(logTag, "录音失败");
    }

    @Override
    public void onAmplitude(double amplitude) {

    }

    @Override
    public void onDurationChanged(long duration) {
        // Each duration tick updates the label and checks the time limit.
        showRecordTime(duration);
    }
}
