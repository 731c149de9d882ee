/*
 * Closes the group profile screen on every click, without a quick-click check and without setting
 * a result.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class GroupProfileCloseListener implements View.OnClickListener {
    final CrareGroupProfileActivity activity;

    GroupProfileCloseListener(CrareGroupProfileActivity crareGroupProfileActivity) {
        this.activity = crareGroupProfileActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
