package com.obdarex.qinjian.fragment;

import android.view.View;

/** The send button: the typed number goes out. */
class SendClickListener implements View.OnClickListener {
    private final AddQinjianNumberFragment fragment;

    SendClickListener(AddQinjianNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitNumber();
    }
}
