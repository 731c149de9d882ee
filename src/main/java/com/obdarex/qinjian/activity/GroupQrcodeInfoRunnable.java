/*
 * Fills GroupQrcodeActivity's header from one Group. It stores the group as groupInfo, loads its
 * display avatar, and shows its name and the type label that GroupUtils maps from the verify type.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

class GroupQrcodeInfoRunnable implements Runnable {

    final GroupQrcodeActivity activity;
    final Group group;

    GroupQrcodeInfoRunnable(GroupQrcodeActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    public void run() {
        activity.groupInfo = group;
        ImageDisplayHelper.displayImage(group.getDisplayAvatar(), activity.groupAvatarView, new DisplayOptions());
        activity.groupNameText.setText(group.getName());
        activity.groupTypeText.setText(activity.getString(GroupUtils.getGroupTypeName(group.getVerifyType())));
    }
}
