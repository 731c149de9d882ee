/*
 * Ties the player to the life of the video's TextureView. A new texture is wrapped in a Surface
 * and, when the fragment is visible, the player is prepared. A destroyed texture stops the player,
 * releases the Surface and shows the preview image again. Each frame update hides the preview only
 * while surfaceAvailable and userVisible are both true.
 */
package com.obdarex.qinjian.fragment;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

class AlbumVideoSurfaceListener implements TextureView.SurfaceTextureListener {

	//region field

	final AlbumVideoFragment fragment;

	//endregion

	//region construct

	AlbumVideoSurfaceListener(AlbumVideoFragment albumVideoFragment) {
		this.fragment = albumVideoFragment;
	}

	//endregion

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		fragment.surface = new Surface(surface);
		fragment.surfaceAvailable = true;
		if (fragment.getUserVisibleHint()) {
			fragment.preparePlayer();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The player is stopped before the Surface is released, so playback is not left pointing
		// at a released surface.
		fragment.stopPlayer();
		if (fragment.surface != null) {
			fragment.surface.release();
		}
		fragment.surface = null;
		fragment.surfaceAvailable = false;
		fragment.previewImage.setVisibility(View.VISIBLE);
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (!fragment.surfaceAvailable || !fragment.userVisible) {
			fragment.previewImage.setVisibility(View.VISIBLE);
		} else {
			fragment.previewImage.setVisibility(View.GONE);
		}
	}
}
