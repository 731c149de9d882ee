/*
 * Closes the feed-notify setting activity when the attached view is clicked.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

class NotifyFinishClickListener implements View.OnClickListener {
        final GroupFeedNotifySetting activity;

        NotifyFinishClickListener(GroupFeedNotifySetting activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
