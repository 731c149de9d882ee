/*
 * Closes the feed notification list on any click, without a quick-click check and without
 * returning a result.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class FeedNotifyCloseListener implements View.OnClickListener {
    final FeedNotifyListActivity activity;

    /*package*/ FeedNotifyCloseListener(FeedNotifyListActivity feedNotifyListActivity) {
        this.activity = feedNotifyListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
