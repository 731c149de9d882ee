/*
 * Click listener that closes the global notice screen by finishing its activity, with no other
 * step.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GlobalNoticeCloseListener implements View.OnClickListener {
    final GlobalNoticeActivity activity;

    GlobalNoticeCloseListener(GlobalNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
