package com.obdarex.qinjian.activity;

import com.obdarex.qinjian.views.JyCustomLimitEditText.LimitListener;

class MakeTextCardListener implements LimitListener {

	final MakeTextCardActivity activity;

	MakeTextCardListener(MakeTextCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence text) {

	}

	@Override
	public void onLimitReached() {
		// When the limit is reached, the editor text is copied to the card before updateFinishButton runs.
		String text = activity.editText.getText().toString();
		activity.textCard.setText(text);
		activity.updateFinishButton();
	}

	@Override
	public void onLimitExceeded() {

	}
}
