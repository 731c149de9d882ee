/*
 * A click calls removeHistory on the shared search history helper and then refreshes the
 * fragment's adapter, so the list redraws from the updated history.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

import com.obdarex.qinjian.feed.WorldSearchHistoryHelper;

class WorldSearchRecodeClickListener implements View.OnClickListener {

	final WorldSearchRecodeFragment fragment;

	WorldSearchRecodeClickListener(WorldSearchRecodeFragment worldSearchRecodeFragment) {
		this.fragment = worldSearchRecodeFragment;
	}

	@Override
	public void onClick(View v) {
		WorldSearchHistoryHelper.getInstance().removeHistory("");
		fragment.adapter.refresh();
	}
}
