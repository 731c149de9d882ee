/*
 * Records a short video for a feed post and hands the video path, cover image path and clip
 * details back to the caller. A SurfaceView preview is scaled to the screen width, and a
 * ChatModeRecordButton drives recording. A long press starts VideoRecorder together with a
 * 7-second countdown that fills the progress bar. Sliding off the button switches to a cancel
 * state, and releasing either saves or discards the clip. The recording and cancelling flags are
 * shared by the button callbacks, the countdown and finishRecording to pick which branch runs. The
 * recorder reports a finished clip through recorderListener, which sets the result and closes the
 * screen.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.recorder.VideoRecorder;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.ChatModeRecordButton;

public class FeedVideoActivity extends QinJianBaseActivity implements ChatModeRecordButton.RecordButtonListener{

    private FrameLayout videoLayout;
    private SurfaceView surfaceView;
    private Button cancelButton;
    private Button switchCameraButton;
    ProgressBar recordProgress;

    private TextView tipsText;

    private ChatModeRecordButton recordButton;
    private ImageView cancelImage;
    private RelativeLayout cancelLayout;
    private int screenWidth;


    /**
     * The context is cast to Activity in order to call startActivityForResult, so callers must
     * pass an Activity or the cast throws.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, FeedVideoActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }



    VideoRecorder videoRecorder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_video);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initViews();

        // surfaceCallback was already built when the activity was constructed; from here on it
        // receives the preview surface's lifecycle events.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        videoRecorder = new VideoRecorder();
        videoRecorder.setRecorderListener(recorderListener);

    }

    /**
     * The preview size is held in base units. updatePreviewSize scales it by screenWidth /
     * baseWidth, so 320 x 480 on a 1080-pixel-wide screen becomes 1080 x 1620 pixels.
     */
    float previewWidth = 320;
    float previewHeight = 480;
    private float baseWidth = 320;

    private void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.feed_video_surfaceview);
        cancelButton = (Button) findViewById(R.id.feed_video_button_cancel);
        switchCameraButton = (Button) findViewById(R.id.feed_video_button_switch_camera);
        recordProgress = (ProgressBar) findViewById(R.id.feed_record_progress);
        recordProgress.setMax(100);
        recordProgress.setVisibility(View.INVISIBLE);
        tipsText = (TextView) findViewById(R.id.feed_video_tips);
        tipsText.setVisibility(View.INVISIBLE);

        recordButton = (ChatModeRecordButton) findViewById(R.id.feed_video_record);
        recordButton.setRecordListener(this);
        recordButton.setImageResource(R.drawable.button_luzhishipin_n_l);

        cancelImage = (ImageView) findViewById(R.id.feed_video_cancel_img);
        cancelLayout = (RelativeLayout) findViewById(R.id.feed_record_cancel_layout);


        cancelButton.setOnClickListener(touchListener);
        switchCameraButton.setOnClickListener(touchListener);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        screenWidth = AppUtils.getAppScreenWidth();
        updatePreviewSize(true, previewWidth, previewHeight);
    }

    /**
     * Only onRecordCompleteMain acts; it passes the recorder's result to returnResult, which ends
     * the activity.
     */
    private VideoRecorder.RecorderListener recorderListener = new VideoRecorder.RecorderListener() {
        @Override
        public void onRecordComplete() {
        }

        @Override
        public void onRecordCompleteMain(VideoRecorder.RecordResult result) {
            returnResult(result);

        }

        @Override
        public void onRecordCompleteBg() {
        }
    };

    /**
     * Returns early when the width is unchanged, unless force is set. The container is made
     * screen-wide, with a height of screenWidth * aspectRatio (1080 * 0.75 = 810). The surface is
     * scaled from the base width instead, so it can be taller than its container (1620 against
     * 810).
     */
    final void updatePreviewSize(boolean force, float width, float height) {
        if (!force && width == previewWidth) {
            return;
        }
        previewWidth = width;
        RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
        videoLp.width = screenWidth;
        // aspectRatio is declared further down, but as an instance field initializer it already
        // holds 0.75 when onCreate calls this method.
        videoLp.height = (int)(screenWidth*aspectRatio);
        videoLayout.setLayoutParams(videoLp);
        float times = (screenWidth / baseWidth);
        FrameLayout.LayoutParams previewLp = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        previewLp.width = (int) (width * times);
        previewLp.height = (int) (height * times);

        surfaceView.setLayoutParams(previewLp);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    SurfaceHolder surfaceHolder;

    /**
     * Maximum clip length in milliseconds. The countdown runs for this long and then stops the
     * recording by itself.
     */
    private final int maxRecordDuration = 7000;
    private long recordStartTime;
    private boolean cancelling = false;
    private boolean recording = false;


    /**
     * Ticks every 70 ms. Each tick maps the elapsed time onto the bar's 0 to 100 range; for
     * example, 3500 ms left gives 100 * 3500 / 7000 = 50.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(maxRecordDuration, 70L) {
        @Override
        public void onTick(long millisUntilFinished) {
            int progress = (int) (recordProgress.getMax() * (maxRecordDuration - millisUntilFinished) / maxRecordDuration);
            recordProgress.setProgress(progress);
        }

        @Override
        public void onFinish() {
            // 自动停止录制
            onFlingStateChanged(true);
        }
    };

    private View.OnClickListener touchListener = new FeedVideoClickListener(this);

    private void startProgress(){
        recordProgress.setVisibility(View.VISIBLE);
        countDownTimer.start();


    }

    private SurfaceHolder.Callback surfaceCallback = new FeedVideoSurfaceCallback(this);

    @Override
    public void onRecordClick(View v) {

    }

    /**
     * Only a long press starts recording; a plain click does nothing.
     */
    @Override
    public boolean onRecordLongPress(View v) {
        startRecording();
        return true;
    }

    @Override
    public void onRecordRelease(View v) {
        finishRecording();
    }

    @Override
    public void onRecordSlide(View v, int diffX, int diffY, boolean inTouch) {
        // Slides are ignored unless a take is running. When inTouch is false the finger has left
        // the button: cancelling is set and the red cancel layout replaces the record button.
        // Moving back clears cancelling and restores the green in-progress state.
        if (!recording) {
            return;
        }
        if (!inTouch) {
            cancelling = true;

            cancelButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            recordButton.setVisibility(View.INVISIBLE);
            cancelLayout.setVisibility(View.VISIBLE);

            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.feed_video_record_tips_2));
            recordProgress.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_red));
        } else {
            cancelling = false;

            cancelButton.setVisibility(View.INVISIBLE);
            switchCameraButton.setVisibility(View.INVISIBLE);
            recordButton.setVisibility(View.VISIBLE);
            cancelLayout.setVisibility(View.GONE);

            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(getString(R.string.feed_video_record_tips_1));

            recordProgress.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_green));
        }

    }

    /**
     * Clears cancelling so each new take starts in save mode. Stores the start time that
     * finishRecording uses for its minimum-length check, and starts the countdown before the
     * recorder. Both output names are built from the current time inside the cache directory.
     */
    private void startRecording(){
        recordStartTime = System.currentTimeMillis();
        cancelling = false;
        recording = true;
        startProgress();
        videoRecorder.startRecording(createVideoPath(), createImagePath());
        recordProgress.setVisibility(View.VISIBLE);
        recordProgress.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_green));
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(getString(R.string.feed_video_record_tips_1));
        cancelButton.setVisibility(View.INVISIBLE);
        switchCameraButton.setVisibility(View.INVISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
    }

    /**
     * Stops the countdown and returns every control to its idle state; it is called only after a
     * cancelled take.
     */
    private void resetRecording() {
        cancelling = false;
        recording = false;
        countDownTimer.cancel();
        recordProgress.setVisibility(View.INVISIBLE);

        recordProgress.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_green));
        tipsText.setText(getString(R.string.feed_video_record_tips_1));
        tipsText.setVisibility(View.INVISIBLE);

        cancelButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
    }

    /**
     * There are three outcomes. A take shorter than 1500 ms shows a hint and is discarded; for
     * example, a release 900 ms after the long press drops the clip. A longer take that was not
     * cancelled is saved. A cancelled take is discarded and the screen is reset. When recording is
     * false, a release does nothing.
     */
    private void finishRecording() {
        final long recordTime = System.currentTimeMillis() - recordStartTime;
        if (recording && !cancelling) {
            countDownTimer.cancel();
            if (recordTime < 1500) {
                ToastUtils
                        .show(R.string.feed_video_record_finger_donot_leave);
                onFlingStateChanged(false);
                return;
            }

            onFlingStateChanged(true);
        } else if (recording && cancelling) {
            countDownTimer.cancel();
            onFlingStateChanged(false);
            resetRecording();
        }
    }

    /**
     * 录像是否保存
     */
    private void onFlingStateChanged(final boolean complete) {
        // complete decides whether the recorder keeps (true) or drops (false) the clip. cancelling
        // is left true afterwards, and recording is not cleared here. So after the countdown's
        // automatic stop, a later release takes the discard branch of finishRecording instead of
        // the save branch.
        videoRecorder.stopRecording(complete);

        cancelling = true;
        recordProgress.setVisibility(View.INVISIBLE);
        recordProgress.setProgress(0);
        tipsText.setVisibility(View.INVISIBLE);

        cancelButton.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
    }

    /**
     * A null result finishes without calling setResult, so the caller receives RESULT_CANCELED.
     * Otherwise the paths, recording time, size and cover dimensions are returned under fixed
     * extra keys with RESULT_OK.
     */
    private void returnResult(VideoRecorder.RecordResult result) {
        if (result == null) {
            finish();
        } else {


            Intent intent = new Intent();
            intent.putExtra("key_feed_param_image", result.imagePath);
            intent.putExtra("key_feed_param_video", result.videoPath);
            intent.putExtra("key_feed_param_record_time", result.recordTime);
            intent.putExtra("key_feed_param_record_size", result.recordSize);
            intent.putExtra("key_feed_param_img_width", result.imageWidth);
            intent.putExtra("key_feed_param_img_height", result.imageHeight);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The video name and the image name each read the clock separately, so their two timestamps
     * can differ. Each name is appended directly to the cache directory string.
     */
    private String createVideoPath() {
        return getStorageDir() + System.currentTimeMillis() + ".mp4";
    }

    private String createImagePath() {
        return getStorageDir() + System.currentTimeMillis() + ".jpg";
    }

    private String getStorageDir() {
        return CachePathResolver.getCacheDir();
    }

    /**
     * Container height as a fraction of its width (3:4), read by updatePreviewSize.
     */
    private float aspectRatio = 0.75f;



}
