/*
 * Ties the media player's life to the video view's TextureView. When the surface appears, it is
 * wrapped in a Surface, flagged ready and the player is prepared. When the surface goes, the
 * player is released.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Makes the player once the video view's surface exists, and releases it with the surface.
 */
class VideoSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    final FeedFlowVideoItemLayout layout;

    VideoSurfaceTextureListener(FeedFlowVideoItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        layout.surface = new Surface(surfaceTexture);
        // Set before preparePlayer runs, so the flag is already true during that call.
        layout.surfaceReady = true;
        layout.preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        layout.releasePlayer();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
