package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** Start search on click the action defined in the IME */
class WorldSearchEditorActionListener implements TextView.OnEditorActionListener {

	final WorldSearchActicity activity;

	WorldSearchEditorActionListener(WorldSearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// IME actions from NONE to PREVIOUS
		if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
			activity.performSearch();
			// Returning true consumes the action once the search has started.
			return true;
		}
		return false;
	}
}
