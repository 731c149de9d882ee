/*
 * A click only dismisses the fragment's request; the clicked view is not read and no double-click
 * check is made.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumShareClickListener implements View.OnClickListener {

	//region field

	final AlbumFragment fragment;

	//endregion 

	//region construct

	AlbumShareClickListener(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	//endregion

	@Override
	public void onClick(View v) {
		fragment.request.dismiss();
	}
}
