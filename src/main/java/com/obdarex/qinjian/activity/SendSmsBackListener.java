/*
 * Back-button handler for the SMS screen: a click finishes SendSmsActivity and sends nothing.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class SendSmsBackListener implements View.OnClickListener {
    private final SendSmsActivity activity;

    SendSmsBackListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
