/*
 * Watches the remark field and makes the button row visible on each edit.
 */
package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Typing a remark shows the save and cancel buttons. */
class QLoveRemarkTextWatcher implements TextWatcher {
    private final QLoveRemarkNameSettingActivity activity;

    QLoveRemarkTextWatcher(QLoveRemarkNameSettingActivity activity) {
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
        // Any change, even clearing the field, makes the row visible; nothing here hides it again.
        activity.findViewById(com.obdarex.qinjian.R.id.linearLayout_three).setVisibility(View.VISIBLE);
    }
}
