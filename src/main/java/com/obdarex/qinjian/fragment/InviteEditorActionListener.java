package com.obdarex.qinjian.fragment;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key on the number field sends the number, as the send button does. */
class InviteEditorActionListener implements TextView.OnEditorActionListener {
    private final AddQinjianNumberFragment fragment;

    InviteEditorActionListener(AddQinjianNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.submitNumber();
        }
        return true;
    }
}
