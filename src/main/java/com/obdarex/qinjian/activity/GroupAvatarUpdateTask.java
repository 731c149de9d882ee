/*
 * Applies a newly picked group avatar. It reads photos from the Intent's "key_avatarpath" extra,
 * shows the large picture of the last one in the avatar view, then sends a GroupSettingInfo of
 * type 13 for activity.groupId through the session processor. If the server rejects it,
 * GroupUserinfoUpdateFailureTask redisplays activity.avatarPath for type 13.
 */
package com.obdarex.qinjian.activity;

import android.content.Intent;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.event.HttpEntityResponse;
import com.obdarex.core.process.httpentity.GroupSettingInfo;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

import java.util.ArrayList;

class GroupAvatarUpdateTask implements Runnable {

    final GroupUserinfoSettingActivity activity;

    final Intent intent;

    GroupAvatarUpdateTask(GroupUserinfoSettingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        ArrayList<JyPhoto> photos = intent.getParcelableArrayListExtra("key_avatarpath");
        // A null or empty extra means nothing was picked, so it returns before the view is changed
        // or a request is sent.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Only the last photo is used, so when several come back the final one wins.
        String path = photos.get(photos.size() - 1).getLargePicture();
        // The view changes before the reply arrives; activity.avatarPath is left alone so a
        // failure can bring the old picture back.
        ImageDisplayHelper.displayImage(path, activity.avatarLayout.getAvatar(), new DisplayOptions());
        HttpEntityResponse response = new HttpEntityResponse();
        GroupSettingInfo httpEntity = new GroupSettingInfo();
        httpEntity.setGid(activity.groupId);
        httpEntity.setType(13);
        httpEntity.setUserAvatar(path);
        // The same path fills both the avatar and the avatar key fields.
        httpEntity.setUserAvatarKey(path);
        httpEntity.setUserAvatarType(1);
        response.setHttpEntity(httpEntity);
        SessionManager.getInstance().getProcessor().send(response);
    }

}
