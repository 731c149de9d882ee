/*
 * Runs on the UI thread after a group setting update. Only a ServerInfoPacket with a nonzero
 * result code counts as a failure. Type 4 shows the nickname-failed toast and puts
 * activity.nickname back in the nickname row. Type 13 shows the avatar-failed toast and redisplays
 * activity.avatarPath. Successes, other response classes and other types change nothing.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.ToastUtils;

class GroupUserinfoUpdateFailureTask implements Runnable {

    final GroupUserinfoSettingActivity activity;

    final ResponseEntity response;

    GroupUserinfoUpdateFailureTask(GroupUserinfoSettingActivity activity,
                                   ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        if (response instanceof ServerInfoPacket) {
            // This local cast shadows the field of the same name for the rest of the block.
            ServerInfoPacket response = (ServerInfoPacket) this.response;
            if (response.getResultCode() != 0) {
                GroupSettingInfo info = response.getInfo();
                // restore the previous value of the setting that failed to update
                switch (info.getType()) {
                    case 4:
                        ToastUtils.show(R.string.groupuserinfo_setting_nickname_failed);
                        // activity.nickname is set only by GroupUserinfoRefreshTask, so it still
                        // holds the last name loaded from contact data.
                        activity.nicknameLayout.setRightTextStyle(activity.nickname, 0, activity
                                .getResources().getColor(R.color.g5));
                        break;
                    case 13:
                        ToastUtils.show(R.string.groupuserinfo_setting_avatar_failed);
                        ImageDisplayHelper.displayImage(activity.avatarPath, activity.avatarLayout.getAvatar(), new DisplayOptions());
                        break;
                }
            }
        }
    }

}
