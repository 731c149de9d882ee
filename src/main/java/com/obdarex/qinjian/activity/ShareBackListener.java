/*
 * Back-button handler for the share screen: a click finishes ShareActivity and does nothing else.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class ShareBackListener implements View.OnClickListener {
    private final ShareActivity activity;

    ShareBackListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
