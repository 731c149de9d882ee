package com.obdarex.qinjian.activity;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

/**
 * Ties the player's surface state to the TextureView lifecycle.
 */
class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

	final SmallVideoPlayerActivity activity;

	VideoSurfaceListener(SmallVideoPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// The surface and the ready flag are both set before play() is called.
		activity.surface = new Surface(surface);
		activity.surfaceReady = true;
		activity.prepareMediaPlayer();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Stops playback before the surface is cleared, then shows the cover again.
		activity.releasePlayer();
		if (activity.surface != null) {
			activity.surface.release();
		}
		activity.surface = null;
		activity.surfaceReady = false;

		activity.previewImage.setVisibility(View.VISIBLE);

		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// The cover is hidden only when the surface is ready and the player is prepared.
		if ((activity.surfaceReady) && activity.shouldPlay) {
			activity.previewImage.setVisibility(View.GONE);
		} else {
			activity.previewImage.setVisibility(View.VISIBLE);
		}
	}
}
