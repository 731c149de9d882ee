/*
 * Display options that, when a live mask bitmap is set, pass each loaded bitmap through
 * BitmapUtil.maskCenterCrop with the inherited radius. Such results get their own memory-cache
 * key, separate from the plain image's key.
 */
package com.obdarex.qinjian.imageloader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdarex.qinjian.util.BitmapUtil;

public class RoundBitmapProcessor extends DisplayOptions {
	public Bitmap bitmap = null;

	/**
	 * A recycled bitmap counts as absent, so it is neither used for pre-processing nor keyed
	 * separately.
	 */
	public Boolean hasBitmap() {
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		return true;
	}

	@Override
	public String getMemCacheKey() {
		if (TextUtils.isEmpty(memCacheKey)) {
			StringBuilder sb = new StringBuilder();

			if (hasBitmap()) {
				sb.append("round://").append("_")
						.append(uri).append("_").append(variant);
				memCacheKey = sb.toString();
			} else {
				memCacheKey = super.getMemCacheKey();
			}
		}

		return memCacheKey;
	}

	@Override
	protected boolean shouldPreProcess() {
		return hasBitmap();
	}

	@Override
	protected Bitmap preProcess(Bitmap bitmap) {
		// Passes the mask, the loaded bitmap and the radius to maskCenterCrop and returns the
		// result. With no mask, the input is returned unchanged.
		if (this.bitmap != null) {
			bitmap = BitmapUtil.maskCenterCrop(this.bitmap, bitmap, radius);
		}
		return bitmap;
	}
}
