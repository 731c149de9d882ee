/*
 * Starts loading the album photo into the fragment's photo view at screen size, with the fragment
 * as the load callback and memory caching turned off. The cover URL is loaded directly when it
 * names an existing file; otherwise a sized URL built from the photo title is loaded.
 */
package com.obdarex.qinjian.fragment;

import android.text.TextUtils;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.sdk.util.FileUtils;

class AlbumLoadImageRunnable implements Runnable {

	final AlbumFragment fragment;

	AlbumLoadImageRunnable(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	@Override
	public void run() {
		DisplayOptions displayOptions = new DisplayOptions();
		displayOptions.variant = 0;
		displayOptions.width = QinJianApplication.getInstance2().getScreenWidth();
		displayOptions.height = QinJianApplication.getInstance2().getScreenHeight();
		displayOptions.callback = fragment;
		displayOptions.cacheInMemory = false;
		// Prefer the local file when it exists, otherwise load from the remote address
		if (TextUtils.isEmpty(fragment.dataLoader.getCoverUrl()) || !FileUtils.isFile(fragment.dataLoader.getCoverUrl())) {
			// An empty cover URL also takes this branch, so the title-based address covers both a
			// missing cover and a cover that is not a file.
			ImageDisplayHelper.displayImage(UrlHelper.buildSizedUrl(0, fragment.dataLoader.getPhotoTitle()), fragment.photoView, displayOptions);
		} else {
			ImageDisplayHelper.displayImage(fragment.dataLoader.getCoverUrl(), fragment.photoView, displayOptions);
		}
	}
}
