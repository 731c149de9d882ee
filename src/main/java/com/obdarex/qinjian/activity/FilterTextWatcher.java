/*
 * Refilters the contact list after each edit of the search box.
 */
package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The search box: the list follows what is typed. */
class FilterTextWatcher implements TextWatcher {
    private final QLoveContactActivity activity;

    FilterTextWatcher(QLoveContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole current text is passed each time, not the changed part, so filterContacts
        // works from the full query.
        activity.filterContacts(s.toString());
    }
}
