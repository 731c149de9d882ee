/*
 * Click listener that closes the feed publish screen by finishing its activity, with no other
 * step.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class FeedPublishCloseListener implements View.OnClickListener {
    final FeedPublishActivity activity;

    FeedPublishCloseListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
