/*
 * Handles a tap on one IdentityListAdapter row by opening GroupUserInfoConfirmActivity for that
 * row's contact, passing its group id and uid.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.activity.GroupUserInfoConfirmActivity;

class IdentityClickListener implements android.view.View.OnClickListener {
    final IdentityListAdapter owner;
    final Contact identity;

    IdentityClickListener(IdentityListAdapter adapter, Contact identity) {
        this.owner = adapter;
        this.identity = identity;
    }

    @Override
    public void onClick(View view) {
        // The owner's context field is read at click time, so the launch uses whatever context the
        // adapter holds then, not one captured when this listener was made.
        GroupUserInfoConfirmActivity.start(this.owner.context, this.identity.getGroupId(),
                this.identity.getUid());
    }
}
