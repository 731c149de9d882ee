/*
 * Click listener that finishes the owning activity; the clicked view is not used.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class InvitePhoneBackListener implements View.OnClickListener {

    final InvitePhoneNumberActivity activity;

    InvitePhoneBackListener(InvitePhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
