/*
 * Click handler that opens a VoteInputDialog with the dialog style, sets its feed id to the
 * adapter's groupId and its user id to the adapter's userId, then shows it.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.qinjian.R;

/** package */
class VoteInfoClickListener implements View.OnClickListener {

    final VoteOptionAdapter adapter;
    VoteInfoClickListener(VoteOptionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        com.obdarex.qinjian.views.VoteInputDialog dialog = new
                com.obdarex.qinjian.views.VoteInputDialog(adapter.context,R.style.dialog);
        dialog.setFeedId(adapter.groupId);
        dialog.setUserId(adapter.userId);

        dialog.show();
    }
}
