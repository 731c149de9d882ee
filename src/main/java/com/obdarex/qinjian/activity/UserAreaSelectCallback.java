package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.SelectionCallback;
import com.obdarex.qinjian.fragment.UserAreaCityFragment;
import com.obdarex.qinjian.fragment.UserAreaProvinceFragment;
import com.obdarex.qinjian.util.AppUtils;

import java.util.ArrayList;

/** Area selected */
class UserAreaSelectCallback implements SelectionCallback {

	final UserAreaSelectActivity activity;

	UserAreaSelectCallback(UserAreaSelectActivity activity) {
		this.activity = activity;
	}


	/**
	 * Only the user_area_china text opens the province level (1); any other pick finishes right
	 * away.
	 */
	@Override
	public void onItemPicked(String name) {
		// The picked name is stored as provinceName even when it is a country.
		activity.provinceName = name;
		if (AppUtils.getResString(R.string.user_area_china).equals(name)) {
			activity.currentLevel = 1;

			activity.provinceFragment = UserAreaProvinceFragment.newInstance(activity.fragmentListener);
			activity.showFragment(activity.provinceFragment);
		} else {
			// select country directly
			activity.finishWithArea();
		}
	}

	@Override
	public void onItemsPicked(String provinceName, ArrayList<String> cities) {
		// The picked province goes into cityName, and level 2 lists the cities passed in.
		activity.cityName = provinceName;
		activity.currentLevel = 2;

		activity.cityFragment = UserAreaCityFragment.newInstance(activity.fragmentListener, cities);
		activity.showFragment(activity.cityFragment);
	}

	@Override
	public void onItemRemoved(String name) {
		activity.countyName = name;
		activity.finishWithArea();
	}
}
