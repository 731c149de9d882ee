/*
 * Hides the keyboard of a GroupMasterAppointFragment when its search field reports one of the
 * listed IME actions, and consumes the action.
 */
package com.obdarex.qinjian.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MasterSearchEditorActionListener implements TextView.OnEditorActionListener {

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
			case EditorInfo.IME_ACTION_NONE:
			case EditorInfo.IME_ACTION_GO:
			case EditorInfo.IME_ACTION_SEARCH:
			case EditorInfo.IME_ACTION_SEND:
			case EditorInfo.IME_ACTION_NEXT:
			case EditorInfo.IME_ACTION_DONE:
			case EditorInfo.IME_ACTION_PREVIOUS:
        fragment.hideKeyboard();
				// Returning true stops the editor's default handling for these actions.
				return true;

		}
		// Unlisted ids, such as IME_ACTION_UNSPECIFIED, return false and get the editor's default
		// handling.
		return false;
	}

	MasterSearchEditorActionListener(GroupMasterAppointFragment fragment) {
		this.fragment = fragment;
	}

	private final GroupMasterAppointFragment fragment;
}
