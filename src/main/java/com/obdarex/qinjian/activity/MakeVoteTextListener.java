/*
 * Limit listener in which only onLimitReached acts, by calling updateFinishButton; the
 * text-changed and limit-exceeded callbacks do nothing.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.JyCustomLimitEditText.LimitListener;

class MakeVoteTextListener implements LimitListener {

	final MakeVoteActivity activity;

	MakeVoteTextListener(MakeVoteActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence text) {

	}

	@Override
	public void onLimitReached() {
		activity.updateFinishButton();
	}

	@Override
	public void onLimitExceeded() {

	}
}
