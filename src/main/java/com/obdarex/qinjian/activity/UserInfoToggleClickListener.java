package com.obdarex.qinjian.activity;

import android.view.View;

/** Toggle the displayed tab */
class UserInfoToggleClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoToggleClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Flips the flag before updateTabs, so two taps return to the first tab.
		activity.showChatTab = !activity.showChatTab;
		activity.updateTabs();
	}
}
