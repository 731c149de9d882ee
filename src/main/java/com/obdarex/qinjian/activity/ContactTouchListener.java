package com.obdarex.qinjian.activity;

import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener implements android.view.View.OnTouchListener {

	final ContactActivity activity;

	ContactTouchListener(ContactActivity contactactivity) {
		this.activity = contactactivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Takes focus and returns true, so every touch is consumed and gets no further handling.
		view.requestFocus();
		return true;
	}
}
