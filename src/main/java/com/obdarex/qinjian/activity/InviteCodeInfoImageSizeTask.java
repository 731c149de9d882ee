/*
 * Sizes the image to the full app screen width with a 16:9 height. For a width of 1080, the height
 * is 1080*9/16 = 607, because integer division drops the .5. The cast requires the image's parent
 * to be a RelativeLayout.
 */
package com.obdarex.qinjian.activity;

import android.widget.RelativeLayout;

import com.obdarex.qinjian.util.AppUtils;

class InviteCodeInfoImageSizeTask implements Runnable {

	final InviteCodeInfoActivity activity;

	InviteCodeInfoImageSizeTask(InviteCodeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.image
				.getLayoutParams();
        int width = AppUtils.getAppScreenWidth();
		params.width = width;
		params.height = params.width * 9 / 16;
		activity.image.setLayoutParams(params);
	}

}
