/*
 * Stores a member array on GroupQrcodeActivity, takes the signed-in user's own entry as owner, and
 * shows the member count through the groupqrcode_membersize format.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;

class GroupQrcodeMembersRunnable implements Runnable {

    final GroupQrcodeActivity activity;
    final LongSparseArray members;

    GroupQrcodeMembersRunnable(GroupQrcodeActivity activity, LongSparseArray members) {
        this.activity = activity;
        this.members = members;
    }

    public void run() {
        activity.members = members;
        // The lookup is by session uid, so owner becomes null when that uid is not among the
        // members.
        activity.owner = (Contact)members.get(SessionManager.getInstance().getUid());
        String size = String.format(activity.getString(R.string.groupqrcode_membersize), members.size());
        activity.memberSizeText.setText(size);
    }
}
