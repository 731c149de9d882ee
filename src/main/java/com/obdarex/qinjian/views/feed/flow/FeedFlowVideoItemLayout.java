/*
 * Shows a small-video card that plays a muted, looping preview inline and opens the full player on
 * click. bindData finds a playable file in one of three ways: from the item's local path, from an
 * existing file at the path derived from its URL, or by starting a download with a progress bar.
 * Once a path is known, bindData forwards position to mediaListener. The TextureView sits in a
 * ViewStub that inflateVideoView inflates on demand. preparePlayer needs a surface, a path and
 * surfaceReady before it builds a MediaPlayer, and updatePlayState either starts that player or
 * toggles the play icon. releasePlayer and onDetach free the player and the surface, and onDetach
 * also removes the download listener.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.SmallVideoPlayerActivity;
import com.obdarex.qinjian.feed.ApiRequests;
import com.obdarex.qinjian.feed.FeedScrollEventDispatcher;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.sdk.loader.FileLoader;
import com.obdarex.sdk.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 小视频
 */
public class FeedFlowVideoItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {

    /**
     * Holds the TextureView's place until inflateVideoView inflates it. After that, videoView is
     * non-null and the stub is never inflated again.
     */
    private ViewStub stubView;
    ImageView playImage;
    ProgressBar progressBar;
    private ImageView shadeImage;
    private TextureView videoView;
    /**
     * The Surface handed to the MediaPlayer. preparePlayer returns without acting while it is
     * null, and releasePlayer releases it and sets it to null.
     */
    Surface surface;
    MediaPlayer mediaPlayer;
    /**
     * visible gates playback in updatePlayState, and surfaceReady gates preparePlayer.
     * releasePlayer resets both to false.
     */
    boolean visible;
    boolean surfaceReady;
    /**
     * Passed to mediaListener.onEvent from bindData. updatePlayState plays only while it is 0.
     */
    int position = 0;

    /**
     * Path of a playable file for the current item. It stays null while no file is known,
     * including while a download is running.
     */
    String videoPath;
    ImageElement videoItem;


    public FeedFlowVideoItemLayout(Context context) {
        super(context);
    }

    public FeedFlowVideoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFlowVideoItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stubView = (ViewStub) findViewById(R.id.feedflow_smallvideo_viewstub);
        playImage = (ImageView) findViewById(R.id.feedflow_smallvideo_play_image);
        progressBar = (ProgressBar) findViewById(R.id.feedflow_smallvideo_progress_bar);
        shadeImage = (ImageView)findViewById(R.id.feedflow_smallvideo_shade);

        stubView.setOnClickListener(this);
        playImage.setOnClickListener(this);
        // Registration happens once per inflated view, so scroll events keep reaching
        // mediaListener for every item this view later binds.
        FeedScrollEventDispatcher.getInstance().addListener(mediaListener);

        int width = QinJianApplication.getInstance2().getScreenWidth() - AppUtils.dpToPx(20.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)playImage.getLayoutParams();
        // The cover and the stub are sized 4:3 across the screen width minus 20 dp. For example,
        // if the screen is 1080 px and dpToPx(20) returns 60, the box is 1020 px wide and 1020 / 4
        // × 3 = 765 px high.
        params.height = (int)(width/4.0f*3);
        playImage.setLayoutParams(params);
        stubView.setLayoutParams(params);
        layoutShade();
    }

    @Override
    protected void bindData() {
        super.bindData();

        // A TextureView left visible from the previous bind is hidden here. It becomes visible
        // again only when inflateVideoView is called.
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
        }

        videoItem = (ImageElement) feedItem;
        if (extraItem != null) {
            // 根据附加项类型设置顶部间距
            int padding = 0;
            switch (extraItem.getType()) {
                case -2:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    padding = AppUtils.dpToPx(1.0f);
                    break;
                case -1:
                case 1:
                case 998:
                case 999:
                    padding = AppUtils.dpToPx(10.0f);
                    break;
            }
            setPadding(0, padding, 0, 0);
        }

        DisplayOptions options = new DisplayOptions();
        // Measured sizes are 0 before the first measure pass, so the first bind requests the cover
        // with 0 for both width and height.
        options.width = playImage.getMeasuredWidth();
        options.height = playImage.getMeasuredHeight();
        ImageDisplayHelper.displayImage(videoItem.getImgUrl(),playImage,options);

        // The progress bar starts hidden and is shown only when a download is started below.
        progressBar.setVisibility(View.GONE);

        //进行视频播放
        if (!TextUtils.isEmpty(videoItem.getLocalPath()) && FileUtils.isFile(videoItem.getLocalPath())) {
            videoPath = videoItem.getLocalPath();
        } else {
            videoPath = null;
            String url = videoItem.getUrl();
            // The download URL goes through resolveCdnBaseUrl. The file path starts as the raw URL
            // and is replaced by a cache path when isLocalPath is true. onDetach uses the same
            // resolved URL as the key when it removes downloadListener.
            url = UrlHelper.resolveCdnBaseUrl(url);
            String path = videoItem.getUrl();
            if (UrlHelper.isLocalPath(videoItem.getUrl())) {
                path = CachePathResolver.getCachePath(videoItem.getUrl());
            }
            // 检查视频是否下载过
            File file = new File(path);
            // When no file exists, the method returns right after starting the download, so
            // nothing is played on this bind. The outcome goes to downloadListener instead.
            if (!file.exists()) {//不存在的情况下只下载
                progressBar.setVisibility(View.VISIBLE);
                ApiRequests.sendRequest(url, path, downloadListener);
                return;
            } else {
                videoPath = path;
                // Saving the found path on the item lets the next bind take the first branch
                // directly.
                videoItem.setLocalPath(videoPath);
            }
        }

        if (!TextUtils.isEmpty(videoPath)) {
            mediaListener.onEvent(position);
        }
    }

    /**
     * Gives the shade overlay the same 4:3 box as the cover, setting both width and height, and
     * applies its background drawable.
     */
    private void layoutShade() {
        int width = QinJianApplication.getInstance2().getScreenWidth() - AppUtils.dpToPx(20.0f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)shadeImage.getLayoutParams();
        params.width = width;
        params.height = (int)(width/4.0f*3);
        shadeImage.setLayoutParams(params);
        shadeImage.setBackgroundResource(R.drawable.adapative_shipinzhezhao_n_m);
    }

    /**
     * Builds a new MediaPlayer only when surface, videoPath and surfaceReady are all present;
     * otherwise it returns without creating one. The player is muted, loops, and is prepared
     * asynchronously, so it cannot start until preparedListener is called. If an IOException or
     * IllegalStateException occurs, it is printed, and mediaPlayer stays assigned to the
     * unprepared player.
     */
    final void preparePlayer() {
        if (surface != null && !TextUtils.isEmpty(videoPath) && surfaceReady) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoPath);

                mediaPlayer.setSurface(surface);

                mediaPlayer.setVolume(0, 0);
                mediaPlayer.setOnCompletionListener(completionListener);

                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the player when visible is true and position is 0. On the call that starts it, the
     * play icon is left as it was; a later call that finds the player already playing hides the
     * icon. Any other state shows the icon. All exceptions are caught and ignored, including the
     * one raised when mediaPlayer is still null.
     */
    final void updatePlayState() {
        try {
            if (visible && position == 0) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                } else {
                    playImage.setVisibility(View.INVISIBLE);
                }
            } else {
                playImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The same instance is handed to the download request and later to removeListener, so the
     * removal in onDetach matches the registration.
     */
    FileLoader.Listener downloadListener = new VideoDownloadListener(this);

    /**
     * videoItem must already have been set by bindData before detach, because its URL is
     * dereferenced here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        releasePlayer();
        SingletonManager.getInstance().getImageLoader()
                .removeListener(UrlHelper.resolveCdnBaseUrl(videoItem.getUrl()), downloadListener);
    }

    /**
     * stop throws IllegalStateException if the player was never prepared. That exception is caught
     * so that reset and release still run. Clearing surfaceReady and visible means a fresh surface
     * signal and visibility signal are needed before preparePlayer or updatePlayState will play
     * again.
     */
    final void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        playImage.setVisibility(View.VISIBLE);
        surfaceReady = false;
        visible = false;
    }

    /**
     * Receives scroll events from FeedScrollEventDispatcher. bindData also calls it directly with
     * position once a video path is known.
     */
    FeedScrollEventDispatcher.EventListener mediaListener = new VideoMediaListener(this);

    private TextureView.SurfaceTextureListener surfaceTextureListener = new VideoSurfaceTextureListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

    private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);

    private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);

    /**
     * The stub, the inflated TextureView and the cover image all open SmallVideoPlayerActivity,
     * passing the cover URL, the raw video URL and 0L.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedflow_smallvideo_viewstub:
            case R.id.feedflow_smallvideo_view:
            case R.id.feedflow_smallvideo_play_image:

                SmallVideoPlayerActivity.start(context,videoItem.getImgUrl(),videoItem.getUrl(),0L);
                break;
        }
    }

    /**
     * Inflates the stub only on the first call; later calls just make the icon and the TextureView
     * visible. Because surfaceTextureListener is attached here, surface callbacks can arrive only
     * after this first inflation.
     */
    final void inflateVideoView() {
        if (videoView == null) {
            stubView.inflate();
            videoView = (TextureView) findViewById(R.id.feedflow_smallvideo_view);
            videoView.setSurfaceTextureListener(surfaceTextureListener);
            videoView.setOnClickListener(this);
        }
        playImage.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
    }
}
