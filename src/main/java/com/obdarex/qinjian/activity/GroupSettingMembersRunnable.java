package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

/**
 * Applies a member list to the settings screen: the count, the adapter entries and the signed-in
 * user's rows.
 */
class GroupSettingMembersRunnable implements Runnable {

    final GroupSettingActivity activity;
    final LongSparseArray members;

    GroupSettingMembersRunnable(GroupSettingActivity activity, LongSparseArray members) {
        this.activity = activity;
        this.members = members;
    }

    public void run() {
        String size = String.format(activity.getString(R.string.groupsetting_groupsize_size_d), members.size());
        activity.memberCountText.setText(size);
        // Members who can set roles get adapter mode 0, with the title and more views hidden.
        if (activity.canSetRole()) {
            activity.memberAdapter.setMode(0);
            activity.memberTitleView.setVisibility(View.GONE);
            activity.memberMoreView.setVisibility(View.GONE);
        }
        activity.memberAdapter.setEntries(members);
        // selfContact is null if the signed-in uid is absent. The notify rows then keep their old
        // values.
        activity.selfContact = (Contact) members.get(SessionManager.getInstance().getUid());
        if (activity.selfContact != null) {
            activity.notifyItem.setSubtitle(activity.getString(GroupUtils.getNotifySettingName(activity.selfContact.getFeedNotify())),
                    0, activity.getResources().getColor(R.color.g1));
            activity.chatNotifyItem.getSwitch().setChecked(activity.selfContact.getChatNotify() == 1);
            ImageDisplayHelper.displayImage2(MessageTextUtils.remarkOrNickname(activity.selfContact, activity.selfContact.getDetail()),
                    activity.selfAvatarItem.getAvatarView(), new DisplayOptions());

        }

        // Runs after selfContact is updated.
        activity.updateVisibility();
    }

   
}
