package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.View;

/** Listener on the name input box */
class UpdateNameKeyListener implements View.OnKeyListener {

	final UpdateNameActivity activity;

	UpdateNameKeyListener(UpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Enter saves; other keys return false and go on to the view.
		if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}

		activity.saveName();
		// Returns false even after saving, so Enter is not consumed.
		return false;
	}
}
