package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.qinjian.fragment.UserAreaCountyFragment;
import com.obdarex.qinjian.fragment.UserAreaProvinceFragment;

/** Back to parent level of area level, or finish the activity directly */
class UserAreaBackClickListener implements View.OnClickListener {

	final UserAreaSelectActivity activity;

	UserAreaBackClickListener(UserAreaSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each level creates a new fragment on the way back, so earlier list state is not kept.
	 */
	@Override
	public void onClick(View v) {
		// Levels outside 0 to 2 make the button do nothing.
		switch (activity.currentLevel) {
			case 0:
				// At level 0 the screen closes and provinceName is reset to empty.
				activity.finish();
				activity.provinceName = "";
				break;

			case 1:
				// back to country step
				activity.currentLevel = 0;

				activity.countyFragment = UserAreaCountyFragment.newInstance(activity.fragmentListener);
				activity.showFragment(activity.countyFragment);

				// Going back clears the name chosen at the level just left.
				activity.cityName = "";
				break;

			case 2:
				// back to province step
				activity.currentLevel = 1;

				activity.provinceFragment = UserAreaProvinceFragment.newInstance(activity.fragmentListener);
				activity.showFragment(activity.provinceFragment);

				activity.countyName = "";
				break;
		}
	}
}
