/*
 * Recomputes the notify point, which is visible only while dataList has entries and the pager is
 * on page 0, the same rule the page listener applies.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class WorldHomePageCheckRunnable implements Runnable {

	final WorldHomePageFragment fragment;

	WorldHomePageCheckRunnable(WorldHomePageFragment worldHomePageFragment) {
		this.fragment = worldHomePageFragment;
	}

	@Override
	public void run() {
		if (fragment.dataList == null || fragment.dataList.isEmpty() || fragment.pager.getCurrentItem() != 0) {
			fragment.notifyPoint.setVisibility(View.GONE);
		} else {
			fragment.notifyPoint.setVisibility(View.VISIBLE);
		}
	}
}
