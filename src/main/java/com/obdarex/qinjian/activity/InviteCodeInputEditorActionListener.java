/*
 * Any editor action on the code input, whatever its actionId or event, hides the soft keyboard
 * using the code input's window token and then calls submit. Returning true consumes the action.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class InviteCodeInputEditorActionListener implements TextView.OnEditorActionListener {

	final InviteCodeInputActivity activity;

	InviteCodeInputEditorActionListener(InviteCodeInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		InputMethodManager mgr = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(activity.codeInput.getWindowToken(), 0);
		activity.submit();
		return true;
	}

}
