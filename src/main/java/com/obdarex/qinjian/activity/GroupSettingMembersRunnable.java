/*
 * Applies a member array to GroupSettingActivity. It shows the count, hands the members to the
 * adapter, and takes the signed-in user's own entry as owner to fill the notification rows and
 * personal avatar. Finally it updates visibility.
 */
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

class GroupSettingMembersRunnable implements Runnable {

    final GroupSettingActivity activity;
    final LongSparseArray members;

    GroupSettingMembersRunnable(GroupSettingActivity activity, LongSparseArray members) {
        this.activity = activity;
        this.members = members;
    }

    public void run() {
        String size = String.format(activity.getString(R.string.groupsetting_groupsize_size_d), members.size());
        activity.memberSizeText.setText(size);
        // When the user can set roles, the adapter gets zero extra items and the go-members image
        // is hidden; otherwise both stay as they were.
        if (activity.canSetRole()) {
            activity.memberAdapter.setExtraItemCount(0);
            activity.goMembersImage.setVisibility(View.GONE);
            activity.goMembersImage.setVisibility(View.GONE);
        }
        activity.memberAdapter.setMembers(members);
        // The lookup is by session uid. If the uid is absent, owner becomes null and the three
        // owner-driven rows keep their previous values.
        activity.owner = (Contact) members.get(SessionManager.getInstance().getUid());
        if (activity.owner != null) {
            activity.feedNoticeLayout.setRightTextStyle(activity.getString(GroupUtils.getNotifySettingName(activity.owner.getFeedNotify())),
                    0, activity.getResources().getColor(R.color.g1));
            // The chat notice switch is checked only for a chatNotify of exactly 1.
            activity.chatNoticeLayout.getRightCheck().setChecked(activity.owner.getChatNotify() == 1);
            ImageDisplayHelper.displayImage(MessageTextUtils.remarkOrNickname(activity.owner, activity.owner.getDetail()),
                    activity.personalLayout.getAvatar(), new DisplayOptions());

        }

        activity.updateVisibility();
    }

   
}
