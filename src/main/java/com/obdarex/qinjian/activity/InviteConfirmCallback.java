/*
 * Group data listener: each group change posts an InviteConfirmRefreshTask with the new Group to
 * the UI thread to redraw the confirm screen.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.NoopGroupDataListener;

class InviteConfirmCallback extends NoopGroupDataListener {

    final InviteConfirmActivity activity;

    InviteConfirmCallback(InviteConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupChanged(Group group) {
        activity.runOnUiThread(new InviteConfirmRefreshTask(this, group));
    }

}
