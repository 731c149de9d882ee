/*
 * Send button handler. It first gathers the editor's content into the draft. If no group is set
 * (groupId -1), it opens group selection; otherwise it stamps the current user on the draft and
 * sends it to that single group on a new thread.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.login.SessionManager;

import java.util.ArrayList;
import java.util.List;

class FeedPublishSendListener implements View.OnClickListener {
    final FeedPublishActivity activity;

    FeedPublishSendListener(FeedPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.collectContent();
        if (activity.groupId == -1L) {
            SelectGroupActivity.start(activity, FeedPublishActivity.CASE_BACK, activity.draft, -1L);
        } else {
            final List<Long> list = new ArrayList<Long>();
            list.add(activity.groupId);
            activity.draft.setUserId(SessionManager.getInstance().getUid());
            new Thread(new FeedPublishSaveTask(this, list)).start();
        }
    }
}
