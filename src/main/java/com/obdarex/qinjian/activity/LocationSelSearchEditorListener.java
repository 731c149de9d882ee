/*
 * Handles an IME action on LocationSelActivity's search input: it hides the soft keyboard, then
 * starts a POI search once locationInfo is set, or shows a wait toast until then.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class LocationSelSearchEditorListener implements TextView.OnEditorActionListener {

	final LocationSelActivity activity;

	LocationSelSearchEditorListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Action codes 1 (NONE) through 7 (PREVIOUS) are handled and consumed; 0 (UNSPECIFIED)
		// returns false so default handling runs.
		if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the search starts; flag 0 puts no implicit-only limit
			// on hiding it.
			imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
			if (activity.locationInfo != null) {
				activity.startPoiSearch();
			} else {
				ToastUtils.show(R.string.location_search_waitting);
			}
			return true;
		}
		return false;
	}
}
