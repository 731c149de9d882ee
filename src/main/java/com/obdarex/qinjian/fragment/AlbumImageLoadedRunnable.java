/*
 * Runs once the album image's size is known. It marks the image loaded, hides the loading view,
 * and fits the tag layer to the image as displayed, by scale and centering offset. It then gives
 * the layer the tags, filtered by block state unless the first tag is type 2. tagsReady is set
 * last, so it turns true only after the tags are in place.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.BitmapUtil;
import com.obdarex.qinjian.util.BlockFilter;

class AlbumImageLoadedRunnable implements Runnable {

	final AlbumFragment fragment;

	final ImageInfo info;

	AlbumImageLoadedRunnable(AlbumFragment albumFragment, ImageInfo imageInfo) {
		this.fragment = albumFragment;
		this.info = imageInfo;
	}

	@Override
	public void run() {
		fragment.imageLoaded = true;
		fragment.loadingView.setVisibility(View.GONE);
		fragment.fitSize = BitmapUtil.computeFitSize(fragment.draweeView.getWidth(), fragment.draweeView.getHeight(),
				this.info.getWidth(), this.info.getHeight());
		fragment.tagLayer.setScale(fragment.fitSize.x, fragment.fitSize.y);
		// Centers the fitted image in the view; for example, a 1080x1920 view with a 1080x810 fit
		// gives offsets (0, 555).
		fragment.tagLayer.setOffset((fragment.draweeView.getWidth() - fragment.fitSize.x) / 2, (fragment.draweeView.getHeight() - fragment.fitSize.y) / 2);
		fragment.tagLayer.setTags(fragment.tags);
		if (fragment.tags == null || fragment.tags.isEmpty()) {
			fragment.tagLayer.setTags(fragment.tags);
		} else if (fragment.tags.get(0).getType() != 2) {
			// The first tag's owner id picks the single chat entry passed to the filter along with
			// the whole tag list.
			fragment.tagLayer.setTags(BlockFilter.filterBlockedTags(fragment.tags, SingletonManager.getInstance().getChatManager().getById(
					fragment.tags.get(0).getOwnerId())));
		} else {
			fragment.tagLayer.setTags(fragment.tags);
		}
		fragment.tagsReady = true;
	}
}
