package com.obdarex.qinjian.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search key searches the add screen for the typed song or singer.
 */
class SearchActionListener implements TextView.OnEditorActionListener {
    final QLoveMusicAddFragment fragment;

    SearchActionListener(QLoveMusicAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SearchClickListener.search(fragment);
            return true;
        }
        return false;
    }
}
