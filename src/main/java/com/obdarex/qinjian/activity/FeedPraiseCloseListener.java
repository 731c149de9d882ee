/*
 * The praise list's close button: a click finishes FeedPraiseListActivity.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class FeedPraiseCloseListener implements View.OnClickListener {
    /**
     * Closes the praise list.
     */
    final FeedPraiseListActivity activity;

    FeedPraiseCloseListener(FeedPraiseListActivity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
