/*
 * Handles the search action of the location keyword box. It hides the soft keyboard, then starts a
 * keyword search if a location is known, or shows a wait message otherwise.
 */
package com.obdarex.qinjian.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class LocationSearchActionListener implements TextView.OnEditorActionListener {

    final ChatModeLocationFragment fragment;

    LocationSearchActionListener(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any action id from IME_ACTION_NONE to IME_ACTION_PREVIOUS counts as a search. Other ids
        // return false and are left to the default handling.
        if (actionId >= EditorInfo.IME_ACTION_NONE && actionId <= EditorInfo.IME_ACTION_PREVIOUS) {
            InputMethodManager imm = (InputMethodManager) fragment.host.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the location check, whether or not the search can run.
            imm.hideSoftInputFromWindow(fragment.keywordInput.getWindowToken(), 0);
            // While locationInfo is null no search runs, and the user only gets the wait toast.
            if (fragment.locationInfo != null) {
                fragment.searchKeyword();
            } else {
                ToastUtils.show(R.string.location_search_waitting);
            }
            // Returning true consumes the action, so the editor skips its default handling for
            // these ids. IME_NULL (0), which a plain Enter key reports, falls outside the range.
            return true;
        }
        return false;
    }
}
