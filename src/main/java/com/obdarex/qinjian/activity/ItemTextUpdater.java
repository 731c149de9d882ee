/*
 * Shows the album list's title bar and puts the contact's sender name, as built by
 * MessageTextUtils, into its middle text. The holder only supplies the activity reference.
 */
package com.obdarex.qinjian.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.feed.MessageTextUtils;

class ItemTextUpdater implements Runnable{

    final AlbumListMemberCallback holder;
    final ContactInfo item;

    ItemTextUpdater(AlbumListMemberCallback holder, ContactInfo item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void run() {
        holder.activity.titleLayout.setVisibility(View.VISIBLE);
        holder.activity.titleLayout.getMiddleText().setText(MessageTextUtils.senderNameOf(item));
    }
   
}
