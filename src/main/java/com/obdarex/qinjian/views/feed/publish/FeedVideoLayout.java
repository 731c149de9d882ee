/*
 * Previews a video part with muted, looping playback in a TextureView. Playback needs a path from
 * setItem and a Surface from onSurfaceTextureAvailable; startPlayer then prepares asynchronously,
 * and onPrepared starts the player. Errors, destruction of the surface texture and onDestroy all
 * go through releaseResources, which frees the player and surface and clears both flags. Tapping
 * the close button removes the part; other taps open SmallVideoPlayerActivity with the element's
 * image url, video url and time.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.ImageElement;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.SmallVideoPlayerActivity;
import com.obdarex.core.log.Logger;

import java.io.IOException;

public class FeedVideoLayout extends FeedBaseLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener {

    TextureView textureView;
    private String videoPath;
    private ImageElement video;
    private MediaPlayer player;
    private Surface surface;
    /**
     * Set in onPrepared; surfaceReady is set in onSurfaceTextureAvailable, and releaseResources
     * clears both.
     */
    private boolean prepared;
    private boolean surfaceReady;

    private ImageView closeButton;

    public FeedVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FeedVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedVideoLayout(Context context) {
        super(context);
    }

    @Override public void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.feedpublish_video_layout, this);

        closeButton = (ImageView) findViewById(R.id.feedpublish_item_video_close);
    }

    @Override public void setItem(ContentPart item) {
        super.setItem(item);
        video = (ImageElement) item;
        closeButton.setOnClickListener(this);
        setOnClickListener(this);
        videoPath = video.getUrl();
        // The texture listener is set only after videoPath is assigned, so
        // onSurfaceTextureAvailable, which starts playback, reaches this view with the path
        // already known.
        textureView = (TextureView) findViewById(R.id.feedpublish_item_video_videoview);
        textureView.setSurfaceTextureListener(this);
        // The texture view gets the same click handler, so a tap on the video itself also opens
        // the player screen.
        textureView.setOnClickListener(this);
        textureView.post(new VideoLayoutResizer(FeedVideoLayout.this));
    }

    private void startPlayer() {
        // Each guard returns quietly, so the call does nothing until the surface exists, a path is
        // set and the surface is marked ready.
        if (surface == null) return;
        if (videoPath == null) return;
        if (!surfaceReady) return;

        player = new MediaPlayer();
        try {

            player.setDataSource(videoPath);
            player.setSurface(surface);
            // Volume 0 on both channels keeps the preview silent; looping restarts it at the end,
            // which is why onCompletion does nothing.
            player.setVolume(0, 0);
            player.setOnCompletionListener(FeedVideoLayout.this);
            player.setOnErrorListener(FeedVideoLayout.this);
            player.setOnPreparedListener(FeedVideoLayout.this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            // prepareAsync returns at once; onPrepared continues with the start once the media is
            // ready.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    private void playIfReady() {
        try {
            // Starts only a prepared player that is not already playing; any exception thrown here
            // is swallowed.
            if (prepared && !player.isPlaying()) {
                player.start();
            }
        } catch (Exception ignored) {
        }
    }


    public void releasePlayer() {
        releaseResources();
    }

    private void releaseResources() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The surface is released even when no player was created, and both flags are reset, so a
        // new surface must arrive before playback can start again.
        if (surface != null) {
            surface.release();
        }
        surface = null;
        prepared = false;
        surfaceReady = false;
    }

    @Override public int getViewType() {
        return 5;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_item_video_close:
                removeSelf();
                break;
            default:
                if (video != null) {
                    SmallVideoPlayerActivity.start(context, video.getImgUrl(), video.getUrl(), video.getTime());
                }
                break;
        }
    }

    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        releaseResources();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override public void onCompletion(MediaPlayer mp) {

    }

    @Override public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        playIfReady();
    }

    @Override public void onResume() {
        super.onResume();
        Logger.d("FeedVideoLayout", "==onResume==");
    }

    @Override public void onPause() {
        super.onPause();
        Logger.d("FeedVideoLayout", "==onPause==");
    }

    @Override public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseResources();
        // Returning true lets the TextureView release the SurfaceTexture itself, after the Surface
        // wrapping it has been freed above.
        return true;
    }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The new texture is wrapped in a Surface for MediaPlayer, and playback is attempted at
        // once.
        surface = new Surface(surfaceTexture);
        surfaceReady = true;
        startPlayer();
    }
}
