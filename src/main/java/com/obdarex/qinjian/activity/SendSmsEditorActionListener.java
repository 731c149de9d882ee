package com.obdarex.qinjian.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SendSmsEditorActionListener implements TextView.OnEditorActionListener {
    private final SendSmsActivity activity;

    SendSmsEditorActionListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Any editor action, whatever its id, hides the keyboard and sends (an Enter key on its
        // down only, not again on its up); returning true consumes it.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.phoneEditText.getWindowToken(), 0);

        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.sendSms();
        }
        return true;
    }
}
