/*
 * Records a short video while the user holds a button, then returns the recorded file details to
 * the caller. Pressing the button requests audio focus and starts a countdown, a progress-bar
 * animation, the VideoRecorder and a dialog. Dragging outside the button toggles cancel mode.
 * Releasing it decides whether to keep the clip from the elapsed time and the cancelled flag. The
 * recording and cancelled flags and startTime are shared across these callbacks. The click,
 * surface, recorder and audio-focus listeners are each built with this activity and held in
 * fields.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.media.recorder.VideoRecorder;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.config.PathConfig;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ChatModeRecordButton;
import com.obdarex.qinjian.views.JyCustomTextView;
import com.obdarex.qinjian.views.RecordingDialog;
import com.nineoldandroids.animation.ObjectAnimator;

public class SmallVideoActivity  extends QinJianBaseActivity implements ChatModeRecordButton.RecordListener{

    private ImageView cancelButton;
    private ImageView switchCameraButton;
    private ChatModeRecordButton recordButton;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    VideoRecorder videoRecorder;
    private FrameLayout videoLayout;
    private int screenWidth;
    private View progressLine;
    /**
     * Longest recording in ms. It sets the progress animation length and the countdown length, and
     * it gives the shortest kept clip of 7000 - 5500 = 1500 ms.
     */
    private final int maxDurationMs = 7000;
    /**
     * Wall-clock time when recording began. stopRecording subtracts it to get how long the button
     * was held.
     */
    private long startTime;
    /**
     * True while the finger is outside the record button, and also set by finishRecording. A true
     * value at release discards the clip.
     */
    private boolean cancelled = false;
    /**
     * Set by startRecording and cleared only by resetRecording. Move and release handling does
     * nothing while it is false.
     */
    private boolean recording = false;
    private RecordingDialog recordingDialog;
    private AudioManager audioManager;

    /**
     * Surface sizes are given in a space 320 units wide and are scaled by screenWidth / baseWidth
     * in updateVideoSize.
     */
    private float baseWidth = 320.0f;
    float videoWidth = 320;
    float videoHeight = 480;
    /**
     * Container height as a fraction of the screen width.
     */
    private float aspectRatio = 0.75f;

    private View.OnClickListener clickListener = new ClickListener(this);
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private VideoRecorder.Listener recordCallback = new RecordCallback(this);
    private AudioManager.OnAudioFocusChangeListener focusListener = new FocusListener(this);
    /**
     * Created once with the activity, maxDurationMs and 70. startProgress starts it, and
     * stopRecording and resetRecording cancel it.
     */
    private CountDownTimer countDownTimer = new ProgressCountDown(this,maxDurationMs,70);
    private ObjectAnimator progressAnimator;
    JyCustomTextView tipText;

    /**
     * The context must be an Activity, since it is cast in order to call startActivityForResult.
     * The result goes back to that activity with reqCode.
     */
    public static void startForResult(Context context, int reqCode) {
        Intent intent = new Intent(context, SmallVideoActivity.class);
        ((Activity)context).startActivityForResult(intent, reqCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        initViews();

        // Registering in onCreate puts the callback in place before the surface is first created.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);

        videoRecorder = new VideoRecorder();
        videoRecorder.setListener(recordCallback);
    }

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.feed_video_surfaceview);
        cancelButton = (ImageView)findViewById(R.id.feed_video_button_cancel);
        switchCameraButton = (ImageView)findViewById(R.id.feed_video_button_switch_camera);
        recordButton = (ChatModeRecordButton)findViewById(R.id.feed_video_record);
        recordButton.setRecordListener(this);
        cancelButton.setOnClickListener(clickListener);
        switchCameraButton.setOnClickListener(clickListener);
        videoLayout = (FrameLayout)findViewById(R.id.video_layout);
        screenWidth = AppUtils.getScreenWidth();
        progressLine = findViewById(R.id.progress_line);
        tipText = (JyCustomTextView)findViewById(R.id.chatmode_camera_recoder_tip);
        // Forced, so the layout is sized once at start even though the width equals the default.
        updateVideoSize(true, videoWidth, videoHeight);
    }

    /**
     * Resizes only when forced or when the width changes; a change in height alone is ignored. For
     * example, screenWidth 1080 gives a 1080 x 810 container (aspect 0.75), a factor of 1080 / 320
     * = 3.375, and a 1080 x 1620 surface for the default 320 x 480.
     */
    final void updateVideoSize(boolean force, float updatWidth, float updateHeight) {
        if (force || updatWidth != videoWidth) {
            videoWidth = updatWidth;
            // Update container size.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
            params.width = screenWidth;
            params.height = (int) (screenWidth * aspectRatio);
            videoLayout.setLayoutParams(params);
            // Update surface size.
            float factor = screenWidth / baseWidth;
            FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            surfaceParams.width = (int) (updatWidth * factor);
            surfaceParams.height = (int) (updateHeight * factor);
            surfaceView.setLayoutParams(surfaceParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running progress animation is stopped and the line hidden, so a half-filled bar is not
        // left on screen.
        if( progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // audioManager stays null until the first recording, so focus is abandoned only once it
        // has been requested.
        if( audioManager != null ) {
            audioManager.abandonAudioFocus(focusListener);
        }
        if( progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
            progressLine.setVisibility(View.GONE);
        }
    }

    private void startProgress() {

        countDownTimer.start();

        // The line's horizontal scale grows from 0 to 1 over maxDurationMs, so a full bar marks
        // the 7000 ms limit.
        progressAnimator = ObjectAnimator.ofFloat(progressLine, "scaleX", 0, 1);
        progressAnimator.setDuration(maxDurationMs).start();
        progressLine.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        progressLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordTap(View view) {
    }

    @Override
    public boolean onRecordDown(View view) {
        // Pressing the button starts recording at once, with no tap-to-start step.
        startRecording();
        return true;
    }

    @Override
    public void onRecordUp(View view) {
        stopRecording();
    }

    @Override
    public void onRecordMove(View view, int x, int y, boolean isInRect) {

        // The cancel state follows the finger only while recording. recordingDialog is non-null
        // here because startRecording creates it.
        if( recording ) {
            if (!isInRect) {
                cancelled = true;
                recordingDialog.setCancelMode(true);
            } else {
                cancelled = false;
                recordingDialog.setCancelMode(false);
            }
        }
    }

    @Override
    public void onAudioOpenFailed() {
        ToastUtils.show(AppUtils.getString(R.string.feed_video_record_audio_open_failed));
    }

    /**
     * Audio focus is requested as a transient gain on the music stream. Each take gets fresh video
     * and image paths from the current time.
     */
    private void startRecording() {

        audioManager = (AudioManager)QinJianApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        startTime = System.currentTimeMillis();
        cancelled = false;
        recording = true;

        startProgress();

        videoRecorder.startRecord(newVideoPath(), newImagePath());

        recordingDialog = new RecordingDialog(this, R.style.CumstomDialog);
        recordingDialog.setCancelMode(false);
        recordingDialog.show();
    }

    private void resetRecording(){
        cancelled = false;
        recording = false;
        countDownTimer.cancel();
    }

    /**
     * A kept clip needs at least 1500 ms of hold and no cancel. For example, 1200 ms shows a toast
     * and discards the clip, while 3000 ms saves it. A cancelled release discards the clip and
     * also resets the flags. The dialog is dismissed in every case where it exists.
     */
    private void stopRecording() {
        long duration = System.currentTimeMillis() - startTime;
        if( recording && !cancelled) {
            countDownTimer.cancel();
            if (duration < (maxDurationMs - 5500)) {
                ToastUtils.showLong(R.string.feed_video_record_finger_donot_leave);
                finishRecording(false);
            } else {
                finishRecording(true);
            }
        } else if( recording && cancelled) {
            countDownTimer.cancel();
            finishRecording(false);
            resetRecording();
        }
        if (recordingDialog != null) {
            recordingDialog.dismiss();
        }
    }

    /**
     * When finish is true, the save thread starts before the recorder is told to stop and keep the
     * file. In both cases the tip, the progress line and audio focus are cleared, and cancelled is
     * set. end() jumps the animation to its final state before the line is hidden.
     */
    private void finishRecording(boolean finish) {
        if (finish) {
            new SaveThread(this).start();
        }
        videoRecorder.stopRecord(finish);

        cancelled = true;
        tipText.setVisibility(View.GONE);
        if( progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
            progressLine.setVisibility(View.GONE);
        }
        if( audioManager != null ) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * A null result closes the screen without setResult, so the caller receives RESULT_CANCELED.
     * Otherwise the paths, record time, size and image dimensions are returned with RESULT_OK.
     */
    private void returnResult(VideoRecorder.Result result) {
        if( result == null ) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("key_feed_param_image", result.imagePath);
            intent.putExtra("key_feed_param_video", result.videoPath);
            intent.putExtra("key_feed_param_record_time", result.recordTime);
            intent.putExtra("key_feed_param_record_size", result.recordSize);
            intent.putExtra("key_feed_param_img_width", result.imgWidth);
            intent.putExtra("key_feed_param_img_height", result.imgHeight);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The name is the current millisecond time, joined straight onto the media directory with no
     * separator added. The video and image names come from separate clock reads, so they can
     * differ by a millisecond.
     */
    private String newVideoPath() {
        return getMediaDir() + System.currentTimeMillis() + ".mp4";
    }

    private String newImagePath() {
        return getMediaDir() + System.currentTimeMillis() + ".jpg";
    }

    private String getMediaDir() {
        return PathConfig.getMediaDir();
    }

}
