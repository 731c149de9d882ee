/*
 * Moves focus to the touched view and returns true, so the touch is consumed and the view's own
 * touch handling does not run.
 */
package com.obdarex.qinjian.activity;

import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener implements android.view.View.OnTouchListener {

	final ContactActivity activity;

	ContactTouchListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.requestFocus();
		return true;
	}
}
