/*
 * Redraws the confirm screen from a Group. The first title is formatted with the group name and
 * size, the second with activity.groupName. The group's display avatar is loaded into qrImage,
 * with the drawable button_niming_n_s also passed to ImageHelper.displayAvatar.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.Group;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;

class InviteConfirmRefreshTask implements Runnable {

    final InviteConfirmCallback callback;

    final Group info;

    InviteConfirmRefreshTask(InviteConfirmCallback callback, Group info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        String text = String.format(callback.activity.getResources().getString(
                R.string.invite_confirm_title1_name), info.getName(),
                String.valueOf(info.getSize()));
        callback.activity.titleText1.setText(text);
        text = String.format(callback.activity.getResources().getString(
                R.string.invite_confirm_title2_name), callback.activity.groupName);
        callback.activity.titleText2.setText(text);
        ImageHelper.displayAvatar(info.getDisplayAvatar(), R.drawable.button_niming_n_s,
                callback.activity.qrImage);
    }

}
