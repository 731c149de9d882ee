/*
 * Handles a tap on one vote option. It rejects the tap after the deadline and may show a join
 * dialog instead. Otherwise it sends a request that selects or deselects this option for the
 * adapter's group and user.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.R;

/** package */class VoteOptionClickListener implements View.OnClickListener {
    final VoteOptionAdapter adapter;
    final com.obdarex.core.process.db.entity.VoteOption vote;

    VoteOptionClickListener(VoteOptionAdapter adapter, com.obdarex.core.process.db.entity.VoteOption vote) {
        this.adapter = adapter;
        this.vote = vote;
    }

    @Override
    public void onClick(View v) {
        // A deadline of 0 never expires; any other value is compared with the current time in
        // milliseconds, so a deadline equal to now counts as past.
        long deadline = adapter.vote.getDeadline();
        if (deadline != 0 && deadline <= System.currentTimeMillis()) {
            com.obdarex.qinjian.util.ToastUtils.show(R.string.feedflow_vote_outtime);
            return;
        } else if (!com.obdarex.qinjian.feed.SingletonManager.getInstance().getFileStore().containsReminder(adapter.groupId)) {
            // A vote with no users in viewMode 0 shows the not-in-group dialog, and a missing
            // cached profile shows the not-in-world dialog; neither sends a request.
            if (adapter.vote.getUserNums() == 0 && adapter.viewMode == 0) {
                adapter.showNotInGroupDialog(adapter.vote);
                return;
            } else if (!com.obdarex.qinjian.feed.CurrentUserCache.getInstance().hasProfile()) {
                adapter.showNotInWorldDialog(adapter.vote);
                return;
            } else {
                // Whether this orderId is in userIds sets the last argument: 0 when present and 1
                // when absent, with a null list counting as absent.
                if (adapter.vote.getUserIds() != null && adapter.vote.getUserIds().contains(vote.getOrderId())) {
                    //取消投票
                    com.obdarex.core.process.sender.FeedCommands.requestVoteSelect(
                            adapter.groupId,
                            adapter.userId,
                            this.vote.getOrderId(),
                            0);
                } else {
                    //投票
                    com.obdarex.core.process.sender.FeedCommands.requestVoteSelect(
                            adapter.groupId,
                            adapter.userId,
                            this.vote.getOrderId(),
                            1);
                }
            }
        } else if (adapter.vote.getUserIds() != null && adapter.vote.getUserIds().contains(vote.getOrderId())) {
            //取消投票
            com.obdarex.core.process.sender.FeedCommands.requestVoteSelect(
                    adapter.groupId,
                    adapter.userId,
                    this.vote.getOrderId(),
                    0);
        } else {
            //投票
            com.obdarex.core.process.sender.FeedCommands.requestVoteSelect(
                    adapter.groupId,
                    adapter.userId,
                    this.vote.getOrderId(),
                    1);
        }
    }
}
