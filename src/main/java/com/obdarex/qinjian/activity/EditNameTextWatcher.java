package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The contact's name: the save button follows whether the contact can be saved. */
class EditNameTextWatcher implements TextWatcher {
    private final QLoveEditContactActivity activity;

    EditNameTextWatcher(QLoveEditContactActivity activity) {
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
        activity.updateSaveButton();
    }
}
