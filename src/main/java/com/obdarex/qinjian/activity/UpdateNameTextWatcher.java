package com.obdarex.qinjian.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;

/**
 * Keeps the clear button and the save action in step with the input length.
 */
class UpdateNameTextWatcher implements JyCustomLimitEditText.LimitListener {

	final UpdateNameActivity activity;

	UpdateNameTextWatcher(UpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence charSequence) {
		// The clear button shows only while the box holds text.
		if (TextUtils.isEmpty(charSequence)) {
			activity.closeButton.setVisibility(View.GONE);
		} else {
			activity.closeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLimitReached() {
		int newLength;
		String templateMessage;

		// The limit checks below use the current text of inputEditText, not a text passed in.
		String inputNewText = activity.inputEditText.getText().toString();
		if (inputNewText.length() == 0) {
			// With empty input the save action is disabled and greyed with g7.
			activity.titleLayout.getRightContent().setClickable(false);
			activity.titleLayout.getRightLabel().setTextColor(activity.getResources().getColor(R.color.g7));
			templateMessage = AppUtils.getResString(R.string.group_profile_text_limit_12);
			activity.inputHint.setText(templateMessage);
		} else {
			// Any non-empty text re-enables save with colour g2.
			activity.titleLayout.getRightContent().setClickable(true);
			activity.titleLayout.getRightLabel().setTextColor(activity.getResources().getColor(R.color.g2));
			// remaining characters of the 12 allowed
			newLength = 12 - inputNewText.length();
			templateMessage = activity.getString(R.string.group_profile_text_limit_number);
			// For example, 5 characters typed gives 12 - 5 = 7 in the hint.
			activity.inputHint.setText(String.format(templateMessage, newLength));
		}
	}

	@Override
	public void onLimitExceeded() {

	}
}
