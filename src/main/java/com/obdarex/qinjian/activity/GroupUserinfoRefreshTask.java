/*
 * Fills the group user info settings screen on the UI thread from the current user's Contact,
 * found in the given map by the session uid. It shows the avatar and nickname, sets the
 * public-birthday and public-mobile switches, and shows the birthday and mobile text. It also
 * stores avatarPath and nickname on the activity; GroupUserinfoUpdateFailureTask restores those
 * values when an update fails.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.DateUtils;

class GroupUserinfoRefreshTask implements Runnable {

    final GroupUserinfoSettingCallback callback;

    final LongSparseArray<Contact> users;

    GroupUserinfoRefreshTask(GroupUserinfoSettingCallback callback,
                             LongSparseArray<Contact> users) {
        this.callback = callback;
        this.users = users;
    }

    @Override
    public void run() {
        // If the map has no entry for the current uid, the screen is left unchanged.
        Contact info = users.get(SessionManager.getInstance().getUid());
        if (info != null) {
            // avatarPath is whatever MessageTextUtils.remarkOrNickname returns for the contact and
            // its detail; that value is both displayed as the avatar and kept for restoring.
            callback.activity.avatarPath = MessageTextUtils
                    .remarkOrNickname(info, info.getDetail());
            ImageDisplayHelper.displayImage(callback.activity.avatarPath,
                    callback.activity.avatarLayout.getAvatar(), new DisplayOptions());
            String nickname = info.getNickname();
            // The detail's name is used only when the nickname is null or empty and a detail
            // exists, so the nickname can still end up null.
            if (TextUtils.isEmpty(nickname) && info.getDetail() != null) {
                nickname = info.getDetail().getName();
            }
            callback.activity.nickname = nickname;
            callback.activity.nicknameLayout.setRightTextStyle(nickname, 0, callback.activity
                    .getResources().getColor(R.color.g5));
            // A switch is checked only when its flag is exactly 1; any other value leaves it
            // unchecked.
            callback.activity.birthdayLayout.getRightCheck().setChecked(info.getPublicBirthday() == 1);
            callback.activity.phoneLayout.getRightCheck().setChecked(info.getPublicMobile() == 1);
            // Only the detail check matters here, since info is already known to be non-null;
            // without a detail, the birthday and mobile text are not set.
            if (info != null && info.getDetail() != null) {
                callback.activity.birthdayLayout.setSecondLeftTextStyle(DateUtils.formatChineseDate(info.getDetail().getBirthdayMillis()), 0, callback.activity
                        .getResources().getColor(R.color.g5));
                callback.activity.phoneLayout.setSecondLeftTextStyle(info.getDetail().getMobile(), 0, callback.activity
                        .getResources().getColor(R.color.g5));
            }
        }
    }

}
