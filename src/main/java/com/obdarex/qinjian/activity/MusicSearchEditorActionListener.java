/*
 * Turns an editor action in the music search box into a search: the keyboard is hidden, the
 * current text is added to the search history, and then results are shown.
 */
package com.obdarex.qinjian.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obdarex.qinjian.feed.MusicHistoryHelper;

class MusicSearchEditorActionListener implements TextView.OnEditorActionListener {
    private final MusicActivity activity;

    MusicSearchEditorActionListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The listed IME actions, including IME_ACTION_NONE, are consumed by returning true; any
        // other action id returns false, so the default handling applies.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_PREVIOUS:
                activity.hideKeyboard();
                MusicHistoryHelper.getInstance().addHistory(activity.searchEditText.getText().toString());
                activity.showSearchResult();
                return true;
            default:
                return false;
        }
    }
}
