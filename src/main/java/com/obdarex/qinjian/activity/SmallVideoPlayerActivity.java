/*
 * Plays a short, looping video at full screen width over its preview image. onCreate reads the
 * extras, pauses other audio, sizes a TextureView and the preview to 4:3, and then resolves the
 * video. A file already on disk sets videoUri directly. Otherwise the file is downloaded through
 * ApiRequests with this activity as the FileLoader listener, and onComplete sets videoUri and
 * calls prepareMediaPlayer. prepareMediaPlayer does nothing until a surface, a URI and
 * surfaceReady are all present. releasePlayer drops the player and clears shouldPlay, which
 * updatePlayback reads.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.qinjian.audio.XiamiPlayer;
import com.obdarex.qinjian.feed.ApiRequests;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.loader.FileLoader;

import java.io.File;
import java.io.IOException;

public class SmallVideoPlayerActivity extends QinJianBaseActivity implements View.OnClickListener,
        FileLoader.Listener {

    private TextureView videoSurface;

    private String previewPath;

    ImageView previewImage;

    private String videoUrl;

    private long duration;

    private Uri videoUri;

    ProgressBar progressBar;

    Surface surface;

    private MediaPlayer mediaPlayer;

    /**
     * Read together with surface and videoUri by prepareMediaPlayer.
     */
    boolean surfaceReady;

    /**
     * Read by updatePlayback and reset to false by releasePlayer.
     */
    boolean shouldPlay;

    private TextureView.SurfaceTextureListener surfaceListener = new VideoSurfaceListener(this);

    private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

    private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);

    private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);

    public static void start(Context context, String preview, String videoUrl, long duration) {
        // Does nothing for a null or empty URL. The context is cast to Activity for the zoom-in
        // transition, so callers must pass an Activity.
        if (!TextUtils.isEmpty(videoUrl)) {
            Intent intent = new Intent(context, SmallVideoPlayerActivity.class);
            intent.putExtra("key_imagepath", preview);
            intent.putExtra("key_content", videoUrl);
            intent.putExtra("key_time", duration);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initViews();
        loadVideoSource();
    }

    private void readIntent() {
        previewPath = getIntent().getStringExtra("key_imagepath");
        videoUrl = getIntent().getStringExtra("key_content");
        duration = getIntent().getLongExtra("key_time", 0);

        // Other app audio is paused or stopped before the video starts.
        SoundPlayer.getInstance().pause();
        XiamiPlayer.getInstance().stop();
    }

    private void initViews() {
        setContentView(R.layout.activity_smallvideo_play);

        videoSurface = (TextureView) findViewById(R.id.video_surface);
        videoSurface.setSurfaceTextureListener(surfaceListener);
        videoSurface.setOnClickListener(this);

        previewImage = (ImageView) findViewById(R.id.preview_img);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        ViewGroup.LayoutParams vgl = previewImage.getLayoutParams();
        vgl.width = AppUtils.getAppScreenWidth();
        // Height is three quarters of the screen width; for example, 1080 wide gives 810 high. The
        // same params object is then given to the video surface, so both views share that size.
        vgl.height = (int) (vgl.width * 3.0f / 4.0f);
        previewImage.setLayoutParams(vgl);

        videoSurface.setLayoutParams(vgl);
        DisplayOptions displayOptions = new DisplayOptions();

        ImageDisplayHelper.displayImage(previewPath, previewImage, displayOptions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Tapping the video closes the player.
        case R.id.video_surface:
            finish();
            break;

        default:
            break;
        }
    }

    final void prepareMediaPlayer() {
        if (surface != null && videoUri != null && surfaceReady) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, videoUri);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Looping makes the video repeat until the player is released.
                mediaPlayer.setLooping(true);
                // prepareAsync returns at once, and preparedListener fires later when the player
                // is ready.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // After a data-source error the player is released, the spinner is hidden and a
                // toast is shown.
                releasePlayer();
                progressBar.setVisibility(View.GONE);
                ToastUtils.show(R.string.feed_video_record_down_failed);
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
            }
        }
    }

    final void updatePlayback() {
        try {
            if (shouldPlay) {
                // The first call while shouldPlay is set starts the player. A later call that
                // finds it already playing hides the preview.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                } else {
                    previewImage.setVisibility(View.GONE);
                }
            } else {
                previewImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    final void releasePlayer() {
        // The field is nulled after release, so a second call only clears shouldPlay.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        shouldPlay = false;
    }

    @Override
    protected void onDestroy() {
        // The listener is removed under the same CDN base URL that onComplete matches against.
        SingletonManager.getInstance().getImageLoader()
                .removeListener(UrlHelper.resolveCdnBaseUrl(videoUrl), this);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Every finish plays slide_null/zoom_out, pairing with the zoom_in used in start.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_null, R.anim.zoom_out);
    }

    private void loadVideoSource() {
        progressBar.setVisibility(View.VISIBLE);

        try {
            String baseUrl = UrlHelper.resolveCdnBaseUrl(videoUrl);
            // A local path is mapped through CachePathResolver; otherwise the URL itself is tried
            // as a file path. Only a missing file triggers a download, with baseUrl as the request
            // URL and path as the target.
            String path = UrlHelper.isLocalPath(videoUrl) ? CachePathResolver.getCachePath(videoUrl)
                    : videoUrl;
            File file = new File(path);

            if (file.exists()) {
                videoUri = Uri.parse(path);
            } else {
                ApiRequests.sendRequest(baseUrl, path, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(FileLoader.Request request, String reason, int httpCode) {
    }

    @Override
    public void onComplete(FileLoader.Request request, boolean success, String resultKey,
            String resultValue) {
        String baseUrl = UrlHelper.resolveCdnBaseUrl(videoUrl);
        // Completions for other downloads are ignored by matching the request URL against this
        // video's CDN base URL. If the surface is not ready yet, prepareMediaPlayer returns
        // without creating a player.
        if (baseUrl.equals(request.getUrl())) {
            if (success) {
                videoUri = Uri.parse(request.getFileName());
                prepareMediaPlayer();
            } else {
                ToastUtils.show(R.string.feed_video_record_down_failed);
            }
        }
    }

}
