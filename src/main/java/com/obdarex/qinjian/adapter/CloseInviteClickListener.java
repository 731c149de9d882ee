/*
 * Dismisses the invite header: it removes the header's row at position, records the dismissal for
 * this feed, and drops the adapter's header count by one.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.config.PrefsStore;

class CloseInviteClickListener implements View.OnClickListener {
    private final GroupFeedFlowAdapter adapter;
    private final int position;

    CloseInviteClickListener(GroupFeedFlowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyItemRemoved(position);
        // initHeaderState reads this same key, so the invite row stays hidden when the adapter is
        // built again.
        PrefsStore.getInstance().put("key_feedflow_closeinvite_"
                + adapter.feedId, true);
        adapter.headerCount--;
    }
}
