/*
 * Handles a member update for GroupUserInfoActivity. It hides the loading dialog, then looks up
 * activity.userId and refreshes the UI, or, for status 2, toasts that the user left the group and
 * finishes.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

class GroupUserInfoMembersRunnable implements Runnable{
    final GroupUserInfoListener l;
    final LongSparseArray members;
    GroupUserInfoMembersRunnable(GroupUserInfoListener l, LongSparseArray members) {
        this.l = l;
        this.members = members;
    }

    @Override
    public void run() {
        l.activity.dismissLoadingDialog();
        l.activity.userInfo = (Contact) members.get(l.activity.userId);
        // An absent user leaves the screen unchanged, with the dialog already hidden.
        if (l.activity.userInfo != null) {
            if (l.activity.userInfo.getStatus() != 2) {
                l.activity.updateUi();
            } else {
                ToastUtils.show(AppUtils.getLocalizedString(R.string.groupuser_had_exitgroup));
                l.activity.finish();
            }
        }
    }
}
