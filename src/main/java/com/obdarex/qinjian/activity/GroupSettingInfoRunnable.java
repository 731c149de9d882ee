/*
 * Pushes one Group into GroupSettingActivity's rows: avatar, nickname switch, size limit, type and
 * invite labels, profile, audit and discussion switches, and title. After that it stores the group
 * as groupInfo, then refreshes the member list and visibility.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

class GroupSettingInfoRunnable implements Runnable {

    final GroupSettingActivity activity;
    final Group group;

    GroupSettingInfoRunnable(GroupSettingActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    public void run() {

        ImageDisplayHelper.displayImage(group.getDisplayAvatar(), activity.groupSettingLayout.getAvatar(), new DisplayOptions());
        activity.showNicknameLayout.getRightCheck().setChecked(group.getDisplayNickname() == 1);
        activity.sizeLayout.setRightTextStyle(String.format(activity.getString(R.string.groupsetting_size_d), group.getMax()), 0, activity.getResources().getColor(R.color.g1));
        activity.groupTypeLayout.setRightTextStyle(activity.getString(GroupUtils.getGroupTypeName(group.getVerifyType())), 0, activity.getResources().getColor(R.color.g1));
        activity.groupTypeLayout.setSecondLeftText(activity.getString(GroupUtils.getInviteSettingName(group.getVerifyType(), group.getVerify())));

        // For groups that GroupUtils.isPrivileged accepts, the right type text is hidden. When a
        // tagName is known, that text is also set to "<type>-<tag>".
        if (GroupUtils.isPrivileged(group)) {
            activity.groupTypeLayout.getRightText().setVisibility(View.GONE);
            if (!TextUtils.isEmpty(activity.tagName)) {
                activity.groupTypeLayout.setRightTextStyle(activity.getString(GroupUtils.getGroupTypeName(group.getVerifyType()))+"-"+activity.tagName, 0, activity.getResources().getColor(R.color.g1));
            }
        } else {
            activity.groupTypeLayout.getRightText().setVisibility(View.VISIBLE);
        }

        // A non-empty description wins and is cached in profile; otherwise a cached profile is
        // written back into this group object.
        if (!TextUtils.isEmpty(group.getDescription())) {
            activity.profile = group.getDescription();
            activity.groupProfileLayout.setRightTextStyle(group.getDescription(), 0, activity.getResources().getColor(R.color.g1));
        } else if (!TextUtils.isEmpty(activity.profile)) {
            group.setDescription(activity.profile);
        }
        // Any nonzero verify value checks the audit switch, while the discussion switch needs
        // publicDiscuss of exactly 1.
        activity.shenheLayout.getRightCheck().setChecked(group.getVerify() != 0 ? true:false);
        activity.agreeOtherLayout.getRightCheck().setChecked(group.getPublicDiscuss() == 1 ? true:false);

        activity.titleLayout.setMiddleTextSimple(group.getName(), 0, null);

        activity.groupInfo = group;

        activity.refreshMemberList();

        activity.updateVisibility();
    }

   
}
