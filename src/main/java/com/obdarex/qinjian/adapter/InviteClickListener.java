/*
 * Opens the invite screen for the adapter's current feed, passing the group name from the
 * adapter's album provider, which must be set before any tap.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.activity.InviteActivity;

class InviteClickListener implements View.OnClickListener {
    private final GroupFeedFlowAdapter adapter;

    InviteClickListener(GroupFeedFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Group group = adapter.listener.getAlbum();
        InviteActivity.start(adapter.context, adapter.feedId, group.getName(), false);
    }
}
