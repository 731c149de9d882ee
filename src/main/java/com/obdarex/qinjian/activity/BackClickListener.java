package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class BackClickListener implements View.OnClickListener {
    /**
     * Closes its screen (the praise list, the device contact screens) with no further action.
     */
    final android.app.Activity activity;

    /*package*/ BackClickListener(android.app.Activity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
