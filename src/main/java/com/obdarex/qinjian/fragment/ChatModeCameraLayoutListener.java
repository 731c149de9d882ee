/*
 * On each layout of the camera container, records its right and bottom edges as the image width
 * and height. It lays the camera view out to reach above the container by the gap to the real
 * screen height, then shifts it down by half that gap.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.views.JyRelativeLayout;

class ChatModeCameraLayoutListener implements JyRelativeLayout.LayoutListener {

	//region field

	final ChatModeCameraFragment fragment;

	//endregion 

	//region construct

	ChatModeCameraLayoutListener(ChatModeCameraFragment cameraFragment) {
		this.fragment = cameraFragment;
	}

	//endregion

	@Override
	public void onLayoutChanged(boolean changed, int l, int t, int r, int b) {
		fragment.imageHeight = b;
		fragment.imageWidth = r;
		// For a real screen height of 1920 and a b of 1600, orientation is -320, the view spans
		// -320 to 1600, and imageRotation becomes 160.
		fragment.orientation = -(QinJianApplication.getInstance2().getRealScreenHeight() - b);
		fragment.cameraView.layout(0, fragment.orientation, r, b);
		fragment.imageRotation = Math.abs(fragment.orientation / 2);
		fragment.cameraView.setTranslationY(fragment.imageRotation);
	}
}
