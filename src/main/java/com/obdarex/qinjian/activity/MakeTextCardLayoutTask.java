/*
 * Runnable that gives the text card's editor and background a 16:9 height across the screen width.
 * Both views are given the same layout params object.
 */
package com.obdarex.qinjian.activity;

import android.widget.RelativeLayout;

import com.obdarex.qinjian.QinJianApplication;

class MakeTextCardLayoutTask implements Runnable {

	final MakeTextCardActivity activity;

	MakeTextCardLayoutTask(MakeTextCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (activity.editText.getLayoutParams());
        float width = QinJianApplication.getInstance2().getScreenWidth();
        // Height is width / 16 * 9 in float, then truncated: a 1080-pixel width gives 607.5,
        // stored as 607.
        params.height = (int) ((width / 16) * 9);
        activity.editText.setLayoutParams(params);
        activity.bgView.setLayoutParams(params);
	}
}
