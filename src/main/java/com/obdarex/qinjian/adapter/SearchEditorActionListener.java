/*
 * Hides the soft keyboard when the option field fires an editor action, reaching the input method
 * service through the adapter's context.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.qinjian.views.ExtendedEditText;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final VoteOptionsEditorAdapter adapter;
    final ExtendedEditText editText;

    SearchEditorActionListener(VoteOptionsEditorAdapter adapter, ExtendedEditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Covers the IME action codes from NONE through PREVIOUS and returns true so the action
        // counts as consumed; any other code returns false and leaves the keyboard open.
        if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
            InputMethodManager imm = (InputMethodManager) adapter.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
