/*
 * Applies a new group nickname from the Intent's "key_name" extra. It shows the name in the
 * nickname row at once, then sends a type 4 GroupSettingInfo for activity.groupId through the
 * session processor.
 */
package com.obdarex.qinjian.activity;

import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.qinjian.R;

class GroupNicknameUpdateTask implements Runnable {

    final GroupUserinfoSettingActivity activity;

    final Intent intent;

    GroupNicknameUpdateTask(GroupUserinfoSettingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        String nickname = intent.getStringExtra("key_name");
        // activity.nickname is not updated here, so on failure GroupUserinfoUpdateFailureTask can
        // restore the earlier name from it.
        activity.nicknameLayout.setRightTextStyle(nickname, 0, activity.getResources()
                .getColor(R.color.g5));
        HttpEntityResponse response = new HttpEntityResponse();
        GroupSettingInfo httpEntity = new GroupSettingInfo();
        httpEntity.setGid(activity.groupId);
        httpEntity.setType(4);
        httpEntity.setNickname(nickname);
        response.setHttpEntity(httpEntity);
        SessionManager.getInstance().getProcessor().send(response);
    }

}
