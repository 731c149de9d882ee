package com.obdarex.qinjian.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class InvitePhoneEditorActionListener implements TextView.OnEditorActionListener {

    final InvitePhoneNumberActivity activity;

    InvitePhoneEditorActionListener(InvitePhoneNumberActivity activity) {
        this.activity = activity;
    }

    /**
     * Any editor action, whatever its actionId, hides the keyboard and then calls sendMessage.
     * Returning true consumes the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        InputMethodManager mgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(activity.phoneInput.getWindowToken(), 0);
        activity.sendMessage();
        return true;
    }

}
