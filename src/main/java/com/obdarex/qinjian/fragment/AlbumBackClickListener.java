/*
 * Ignores a repeated click by the fragment's isDoubleClick check; otherwise it calls the
 * fragment's downloadImage and then dismisses its request.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {

	//region field

	final AlbumFragment fragment;

	//endregion 

	//region construct

	AlbumBackClickListener(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	//endregion

	@Override
	public void onClick(View v) {
		if (!fragment.isDoubleClick(v)) {
			fragment.downloadImage();
			fragment.request.dismiss();
		}
	}
}
