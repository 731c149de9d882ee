/*
 * Closes the group profile screen on click, ignoring quick repeated taps. It sets no result, so
 * any edited name is not passed back.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

/*package*/ class GroupProfileBackListener implements View.OnClickListener {
    final CrareGroupProfileActivity activity;

    GroupProfileBackListener(CrareGroupProfileActivity crareGroupProfileActivity) {
        this.activity = crareGroupProfileActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isQuickClick(view)) return;
        activity.finish();
    }
}
