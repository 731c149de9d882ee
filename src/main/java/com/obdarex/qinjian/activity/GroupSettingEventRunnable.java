/*
 * Routes a server reply to GroupSettingActivity by its type. A FlagResponse for this group toasts
 * an exit confirmation when the flag is off. A failing ServerInfoPacket toasts a per-setting
 * error. A successful AlbumEntityResponse copies a non-empty description and tag name into the
 * activity and its rows.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.AlbumEntityResponse;
import com.obdarex.core.process.event.FlagResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.ServerInfoPacket;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.GroupUtils;
import com.obdarex.qinjian.util.ToastUtils;

class GroupSettingEventRunnable implements Runnable {

    final GroupSettingActivity activity;
    final ResponseEntity message;

    GroupSettingEventRunnable(GroupSettingActivity activity, ResponseEntity message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        if (message instanceof FlagResponse) {
            FlagResponse res = (FlagResponse)message;
            // Only FlagResponse is filtered by group id; the other two branches act on any reply
            // of their type.
            if (res.getId() != activity.groupId) {
                return;
            }
            if (message.getResultCode() == 0) {
                // On success only a disabled flag gives feedback; an enabled one shows nothing.
                if (!res.isEnabled()) ToastUtils.show(R.string.groupsetting_exit_success);
            } else {
                ToastUtils.show(message.getResultMsg());
            }
        } else if (message instanceof ServerInfoPacket) {
            ServerInfoPacket serverInfoPacket = (ServerInfoPacket)message;
            if (serverInfoPacket.getResultCode() != 0) {
                // Types 1 and 12 map to the shownickname and chatsetting failure strings; any
                // other type fails without a toast.
                switch (serverInfoPacket.getInfo().getType()) {
                case 1:
                    ToastUtils.show(R.string.groupuserinfo_setting_shownickname_failed);
                    break;
                case 12:
                    ToastUtils.show(R.string.groupuserinfo_setting_chatsetting_failed);
                    break;
                }
            }
        } else if (message instanceof AlbumEntityResponse) {
            AlbumEntityResponse res = (AlbumEntityResponse) message;
            if (res.getResultCode() == 0) {
                Group group = res.getAlbum();
                // An empty description is skipped, so it never overwrites the cached profile or
                // the row text.
                if (!TextUtils.isEmpty(group.getDescription())) {
                    activity.profile = group.getDescription();
                    if (activity.groupInfo != null) {
                        activity.groupInfo.setDescription(activity.profile);
                    }
                    activity.groupProfileLayout.setRightTextStyle(group.getDescription(), 0, activity.getResources().getColor(R.color.g1));
                }
                if (!TextUtils.isEmpty(group.getTagName())) {
                    // The tag is applied only when groupInfo is loaded, since the row label needs
                    // its verify type; the row then reads "<type name>-<tag>".
                    if (activity.groupInfo != null) {
                        activity.groupInfo.setTagName(group.getTagName());
                        activity.tagName = activity.groupInfo.getTagName();
                        activity.groupTypeLayout.setRightTextStyle(activity.getString(GroupUtils.getGroupTypeName(activity.groupInfo.getVerifyType()))+"-"+activity.tagName, 0, activity.getResources().getColor(R.color.g1));
                    }
                }
            }
        }
    }

   
}
