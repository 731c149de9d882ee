package com.obdarex.qinjian.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the music search box only while the box has text.
 */
class MusicInputTextWatcher implements TextWatcher {
    final MusicActivity activity;

    MusicInputTextWatcher(MusicActivity activity) {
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
        activity.clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
