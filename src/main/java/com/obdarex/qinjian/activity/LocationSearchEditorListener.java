/*
 * Handles an IME action on LocationActivity's search box: it hides the keyboard, then runs
 * searchKeyword once locationInfo is set, or shows a wait toast until then.
 */
package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class LocationSearchEditorListener implements TextView.OnEditorActionListener {

	final LocationActivity activity;

	LocationSearchEditorListener(LocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_ACTION_NONE (1) through IME_ACTION_PREVIOUS (7) are handled and consumed;
		// IME_ACTION_UNSPECIFIED (0) returns false so default handling runs.
		if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
			//隐藏键盘
			activity.hideKeyboard(activity, activity.searchEdit);
			if (activity.locationInfo != null) {
				activity.searchKeyword();
			} else {
				ToastUtils.show(R.string.location_search_waitting);
			}
			return true;
		}
		return false;
	}
}
