/*
 * Remembers which member an avatar cell shows and passes that member to the owning adapter's
 * listener on click. The listener is read at click time, so clicks are dropped only while none is
 * set.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.Contact;

class AvatarClickListener implements View.OnClickListener {
    final GroupAvatarAdapter adapter;
    final Contact member;

    AvatarClickListener(GroupAvatarAdapter adapter, Contact member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if ( null != adapter.listener ) {
            adapter.listener.onAvatarClick(member);
        }
    }
}
