package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumRetryClickListener implements View.OnClickListener {

	//region field

	final AlbumFragment fragment;

	//endregion 

	//region construct

	AlbumRetryClickListener(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	//endregion

	@Override
	public void onClick(View v) {
		// Hides the tag send view, gives touch back to the photo, shows the controls again and
		// sends the edited tag.
		fragment.tagSendView.setVisibility(View.GONE);
		fragment.photoView.setNeedProcessTouch(true);
		if (fragment.rootListener != null) {
			fragment.rootListener.onFlingStateChanged(true);
		}
		fragment.tagLayer.saveSelectedTag();
	}
}
