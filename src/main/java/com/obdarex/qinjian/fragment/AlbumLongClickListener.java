/*
 * A long press calls the fragment's loadData and returns true, marking the long press as consumed
 * so no ordinary click follows it.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumLongClickListener implements View.OnLongClickListener {

	//region field

	final AlbumFragment fragment;

	//endregion 

	//region construct

	AlbumLongClickListener(AlbumFragment albumFragment) {
		this.fragment = albumFragment;
	}

	//endregion

	@Override
	public boolean onLongClick(View v) {
		fragment.loadData();
		return true;
	}
}
