/*
 * Shows a video chat message as a 4:3 thumbnail and, while the play state is 0, plays the video
 * muted and looping on a TextureView inflated from a ViewStub over it. Binding loads the
 * thumbnail, sizes the bubble shade and resolves a local video path: from the message's extra
 * text, from an existing file derived from the video's URL, or else it starts a download with the
 * progress bar shown. Playback needs three steps in order: a known path, an available surface
 * texture (which calls startPlayer) and the asynchronous prepare finishing (which sets prepared
 * and starts the player). The thumbnail stays visible until frames arrive. releasePlayer frees the
 * player and surface on error, on surface destruction and on unbind.
 */
package com.obdarex.qinjian.views.chat;

import android.content.Context;
import android.graphics.SurfaceTexture;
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

import com.obdarex.core.process.db.entity.JyChatVideo;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.activity.SmallVideoPlayerActivity;
import com.obdarex.qinjian.feed.ApiRequests;
import com.obdarex.qinjian.feed.EventDispatcher;
import com.obdarex.qinjian.imageloader.util.BubbleDisplayOptions;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.sdk.loader.FileLoader;
import com.obdarex.sdk.util.FileUtils;

import java.io.File;
import java.io.IOException;

public class ChatListBaseSmallVideoLayout extends
        ChatListBaseItemLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener,
        EventDispatcher.EventListener, DisplayOptions.LoadingCallback {

    private ImageView shadeView;
    private ImageView thumbView;
    private ProgressBar progressBar;
    /**
     * Null until inflateTextureView first inflates the stub; later binds reuse the same view.
     */
    private TextureView textureView;
    private ViewStub viewStub;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable and released
     * together with the player.
     */
    private Surface surface;
    /**
     * Created anew by each startPlayer call and set back to null by releasePlayer.
     */
    private MediaPlayer mediaPlayer;

    /**
     * surfaceReady is set once a surface exists and prepared once prepareAsync completes;
     * releasePlayer clears both, and playback starts only when prepared is true and playState is
     * 0.
     */
    private boolean surfaceReady;
    private boolean prepared;

    JyChatVideo chatVideo;
    /**
     * Last value passed to setPlayState, where 0 means play inline. Binding does not reset it, so
     * prepareVideo reapplies it when a recycled row gets a local path.
     */
    int playState;

    public ChatListBaseSmallVideoLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChatListBaseSmallVideoLayout(Context context) {
        super(context);
    }

    public ChatListBaseSmallVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stub and the thumbnail both send taps to onClick and long presses to
        // LongClickHandler; the TextureView gets the same handlers when it is inflated.
        viewStub = (ViewStub) findViewById(R.id.listitem_chat_smallvideo_viewstub);
        thumbView = (ImageView) findViewById(R.id.chat_smallvideo_thumb);
        shadeView = (ImageView) findViewById(R.id.chat_smallvideo_shade);
        progressBar = (ProgressBar) findViewById(R.id.chat_smallvideo_progress_bar);
        viewStub.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        viewStub.setOnLongClickListener(new LongClickHandler());
        thumbView.setOnLongClickListener(new LongClickHandler());
    }

    @Override
    protected void onBindContent() {
        loadThumbnail();
        prepareVideo();
        updateShade();

    }

    private void updateShade() {
        int width = AppUtils.getDimensionPx(R.dimen.chat_smallvideo_width);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shadeView
                .getLayoutParams();
        lp.width = width;
        // The height is three quarters of the width, giving a 4:3 box: a width of 240 px gives a
        // height of 180. The thumbnail and the ViewStub use the same rule, so all three views
        // share one size.
        lp.height = (int) (width / 4f * 3);
        shadeView.setLayoutParams(lp);
        int bgResId;
        // isRepeat and isSelf pick one of four shade backgrounds.
        if (!isRepeat) {
            bgResId = isSelf ? R.drawable.adaptive_duohangqipaozijisp_1_m
                    : R.drawable.adaptive_duohangqipaoduifangsp_1_m;
        } else {
            bgResId = isSelf ? R.drawable.adaptive_duohangqipaozijisp_2_m
                    : R.drawable.adaptive_duohangqipaoduifangsp_2_m;
        }
        shadeView.setBackgroundResource(bgResId);
    }

    private void prepareVideo() {
        // Registers for play-state events; onEvent forwards each one to setPlayState.
        EventDispatcher.getInstance().addListener(this);
        // Cleared first, so a recycled row cannot keep the previous message's path.
        videoPath = null;
        int width = AppUtils.getDimensionPx(R.dimen.chat_smallvideo_width);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewStub
                .getLayoutParams();
        lp.width = width;
        lp.height = (int) (width / 4f * 3);
        viewStub.setLayoutParams(lp);
        // A TextureView kept from an earlier binding stays hidden until setPlayState(0) shows it
        // again.
        if (textureView != null) {
            textureView.setVisibility(View.INVISIBLE);
        }
        // A local file named by the extra text wins; otherwise the path is derived from the
        // video's file URL.
        if (!TextUtils.isEmpty(message.getExtraText())
                && FileUtils.isFile(message.getExtraText())) {
            chatVideo = message.getChatVideo();
            videoPath = message.getExtraText();
        } else {
            chatVideo = message.getChatVideo();
            if (chatVideo == null || TextUtils.isEmpty(chatVideo.getFileUrl())) {
                return;
            }
            // path is the download URL. The local videoPath is a cache path when isLocalPath
            // holds, otherwise the URL string itself, and it shadows the field until it is copied
            // into it below.
            String path = UrlHelper.resolveCdnBaseUrl(chatVideo.getFileUrl());
            final String videoPath = UrlHelper.isLocalPath(chatVideo
                    .getFileUrl()) ? CachePathResolver.getCachePath(chatVideo
                    .getFileUrl()) : chatVideo.getFileUrl();
            boolean fileExit = new File(videoPath).exists();
            // If the file is missing, the progress bar is shown and a download to videoPath is
            // requested; the field stays null, so no play state is applied on this bind.
            if (!fileExit) {
                progressBar.setVisibility(View.VISIBLE);
                ApiRequests.sendRequest(path, videoPath, downloadCallback);
            } else {
                this.videoPath = videoPath;
            }
        }
        // Here videoPath is the field again, and it is set only when a local file is already
        // known.
        if (!TextUtils.isEmpty(videoPath))
            setPlayState(playState);

    }

    private void loadThumbnail() {
        int width = AppUtils.getDimensionPx(R.dimen.chat_smallvideo_width);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) thumbView
                .getLayoutParams();
        lp.width = width;
        lp.height = (int) (width / 4f * 3);
        thumbView.setLayoutParams(lp);

        thumbView.setVisibility(View.VISIBLE);

        BubbleDisplayOptions bubbleOptions = new BubbleDisplayOptions();
        bubbleOptions.mirrored = isRepeat;
        bubbleOptions.variant = 0;
        bubbleOptions.width = lp.width;
        bubbleOptions.height = lp.height;

        // bubbleStyle is 2 for own messages and 1 for others, and mirrored follows isRepeat. This
        // layout is the loading callback, and its three callback methods do nothing.
        bubbleOptions.bubbleStyle = isSelf ? 2 : 1;

        bubbleOptions.type = message.getToType();
        bubbleOptions.itemId = message.getMsgSeqLocal();

        bubbleOptions.callback = this;

        // Uses the local image file when it exists, else the remote image URL.
        if (!TextUtils.isEmpty(message.getImageLocalUrl())
                && FileUtils.isFile(message.getImageLocalUrl())) {
            ImageDisplayHelper.displayImage(message.getImageLocalUrl(),
                    thumbView, bubbleOptions);
        } else {
            ImageDisplayHelper.displayImage(message.getImageUrl(), thumbView,
                    bubbleOptions);
        }

    }

    @Override
    public void onClick(View v) {
        // Taps on the thumbnail or on the video open AlbumActivity when the message state is 0;
        // otherwise, if there is a chatVideo, they open the full-screen player for its file URL at
        // position 0.
        switch (v.getId()) {
            case R.id.chat_smallvideo_thumb:
            case R.id.chat_smallvideo_view:
                if (message.getMsgState() == 0) {
                    AlbumActivity
                            .startForImage(getContext(),
                                    message.getGroupId(),
                                    message.getToType(),
                                    message.getToId(),
                                    (long) message.getMsgSeqServer());
                } else if (chatVideo != null) {
                    SmallVideoPlayerActivity.start(this.getContext(),
                            message.getImageUrl(), chatVideo.getFileUrl(), 0L);
                }
            default:
                break;
        }

    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion. releasePlayer shows the thumbnail again.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    /**
     * Returns true to consume the long press even when no listener is set, so no click follows it.
     */
    private class LongClickHandler implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onMessageLongClick(v, ChatListBaseSmallVideoLayout.this,
                        message);
            }
            return true;
        }
    }

    @Override
    public void onLoadFail() {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * The null checks let it run more than once, for example on an error and then on unbind.
     * Clearing both flags means the surface must become available and the player must prepare
     * again before playback returns.
     */
    private void releasePlayer() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        thumbView.setVisibility(View.VISIBLE);
        prepared = false;
        surfaceReady = false;
    }

    @Override
    public void unbind() {
        super.unbind();
        releasePlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        prepared = true;
        updatePlayback();

    }

    /**
     * Starts a prepared player only while playState is 0. If it is already playing, the thumbnail
     * is hidden; in every other case the thumbnail is shown. Any exception raised here is caught
     * and dropped.
     */
    private void updatePlayback() {
        try {
            if (prepared && playState == 0) {
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
                else
                    thumbView.setVisibility(View.INVISIBLE);
            } else {
                thumbView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the stub only once. Its surface listener later leads to onSurfaceTextureAvailable
     * and startPlayer, and the thumbnail stays on top until frames are drawn.
     */
    private void inflateTextureView() {
        if (textureView == null) {
            viewStub.inflate();
            textureView = (TextureView) findViewById(R.id.chat_smallvideo_view);
            textureView.setSurfaceTextureListener(this);
            textureView.setOnLongClickListener(new LongClickHandler());
            textureView.setOnClickListener(this);
        }
        thumbView.setVisibility(View.VISIBLE);
        textureView.setVisibility(View.VISIBLE);
    }

    /** 视屏播放链接 **/
    String videoPath;
    /**
     * Passed to the download request in prepareVideo.
     */
    FileLoader.Listener downloadCallback = new SmallVideoLoadListener(this);

    final void startPlayer() {
        // All three are required; if any is missing, the method returns without creating a player.
        if (surface == null || videoPath == null || !surfaceReady) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            // Muted and looping. When prepareAsync finishes, onPrepared starts playback through
            // updatePlayback.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);

            mediaPlayer.prepareAsync();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width,
            int height) {
        surface = new Surface(texture);
        surfaceReady = true;
        startPlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
            int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once the player and
     * the Surface are freed.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releasePlayer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Runs for each new frame. The progress bar and thumbnail are hidden only once the player
        // is prepared.
        if (prepared && surfaceReady) {
            progressBar.setVisibility(View.INVISIBLE);
            thumbView.setVisibility(View.INVISIBLE);
        } else {
            thumbView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEvent(int state) {
        setPlayState(state);
    }

    /**
     * State 0 shows the video view and starts playback, or keeps it going. Any other state brings
     * the thumbnail back only when nothing is playing, so a running player keeps going.
     */
    public void setPlayState(int state) {
        playState = state;
        if (state == 0) {
            inflateTextureView();
            updatePlayback();
        } else {
            if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                thumbView.setVisibility(View.VISIBLE);
            }
        }
    }

}
