/*
 * Keeps the home page header in step with the pager. Selecting a page selects the matching tab.
 * Page 0 shows the notify icon, shows the notify point only when dataList has entries, and
 * requests featured feeds. Any other page shows the follow icon, hides both notify views and
 * switches the follow fragment to followState. Scroll callbacks are ignored.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class WorldHomePageChangeListener implements ViewPager.OnPageChangeListener {

	final WorldHomePageFragment fragment;

	WorldHomePageChangeListener(WorldHomePageFragment worldHomePageFragment) {
		this.fragment = worldHomePageFragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.tabBar.selectTab(position);
		if (position == 0) {
			fragment.notifyImage.setVisibility(View.VISIBLE);
			fragment.followImage.setVisibility(View.GONE);
			if (fragment.dataList == null || fragment.dataList.isEmpty()) {
				fragment.notifyPoint.setVisibility(View.GONE);
			} else {
				fragment.notifyPoint.setVisibility(View.VISIBLE);
			}
			fragment.featuredFragment.requestFeeds();
			return;
		}
		fragment.followImage.setVisibility(View.VISIBLE);
		fragment.notifyImage.setVisibility(View.GONE);
		fragment.notifyPoint.setVisibility(View.GONE);
		fragment.followFragment.switchTab(fragment.followState);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
