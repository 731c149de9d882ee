/*
 * Forwards a click on the add button in the group avatar row to the adapter's listener as an
 * invite click, and does nothing while no listener is set.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final GroupAvatarAdapter adapter;

    AddButtonClickListener(GroupAvatarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.listener) {
            adapter.listener.onInviteClick();
        }
    }
}
