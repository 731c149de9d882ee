package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/** Start search on click the action defined in the IME */
class WorldSearchEditorActionListener implements TextView.OnEditorActionListener {

	final WorldSearchActicity activity;

	WorldSearchEditorActionListener(WorldSearchActicity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		// IME actions from NONE (1) to PREVIOUS (7)
		if (actionId >= 1 && actionId <= 7) {
			activity.performSearch();
			// Returning true consumes the action once the search has started.
			return true;
		}
		return false;
	}
}
