/*
 * Limit listener on a join-screen input. Only when the limit is reached does it act: it enables
 * the join button if the SMS code field has text and disables it if that field is empty.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.qinjian.views.JyCustomLimitEditText;

class InputEnableWatcher implements JyCustomLimitEditText.LimitListener {

    final JoinActivity activity;

    InputEnableWatcher(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s) {

    }

    @Override
    public void onLimitReached() {

        if (TextUtils.isEmpty(activity.smsCodeEdit.getText())) {
            activity.joinButton.setEnabled(false);
        } else {
            activity.joinButton.setEnabled(true);
        }
    }

    @Override
    public void onLimitExceeded() {

    }
}
