/*
 * Close button for GroupTempletActivity; a click finishes the activity immediately.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class GroupTempletFinishClickListener implements View.OnClickListener {

    final GroupTempletActivity activity;

    GroupTempletFinishClickListener(GroupTempletActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
