package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class BackClickListener implements View.OnClickListener {
    /**
     * Closes the praise list with no further action.
     */
    final FeedPraiseListActivity activity;

    /*package*/ BackClickListener(FeedPraiseListActivity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
