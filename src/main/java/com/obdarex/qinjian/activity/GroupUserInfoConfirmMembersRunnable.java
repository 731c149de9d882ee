/*
 * Fills GroupUserInfoConfirmActivity from the member entry for activity.userId: name, join time,
 * phone, birthday, their visibility switches and avatar. Name and avatar are set only on the first
 * delivery, and the other fields are refreshed on every call. Nothing changes when the user is
 * absent.
 */
package com.obdarex.qinjian.activity;

import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.DateUtils;

class GroupUserInfoConfirmMembersRunnable implements Runnable{
    final GroupUserInfoConfirmListener l;
    final LongSparseArray members;
    GroupUserInfoConfirmMembersRunnable(GroupUserInfoConfirmListener l, LongSparseArray members) {
        this.l = l;
        this.members = members;
    }
    @Override
    public void run() {
        Contact contact = (Contact) members.get(l.activity.userId);
        if (contact != null) {
            // Defaults to a new ContactInfo when getDetail() is null, so the detail reads below
            // have an object to call.
            ContactInfo detail = new ContactInfo();
            if (contact.getDetail() != null) {
                detail = contact.getDetail();
            }
            // originalName works as a first-run flag; once it is set, later deliveries leave the
            // label and edit text alone.
            if (l.activity.originalName == null) {
                l.activity.originalName = MessageTextUtils.friendName(contact);
                l.activity.usernameView.setText(l.activity.originalName);
                l.activity.nameEdit.setText(l.activity.originalName);
            }
            l.activity.nameEdit.setHint(detail.getName());
            l.activity.joinTimeView.setText(String.format( l.activity.getString(R.string.userinfoconfirm_jointime), DateUtils.formatChineseDate(contact.getCreateTime())));
            l.activity.joinTimeView.setVisibility(View.VISIBLE);
            l.activity.phoneView.setText(detail.getMobile());
            l.activity.birthdayView.setText(DateUtils.formatChineseDate(detail.getBirthdayMillis()));
            // Each visibility is on only when its public flag is exactly 1.
            l.activity.originalPhoneVisible = contact.getPublicMobile() == 1;
            l.activity.originalBirthdayVisible  = contact.getPublicBirthday() == 1;
            l.activity.phoneCheck.setChecked(l.activity.originalPhoneVisible);
            l.activity.birthdayCheck.setChecked(l.activity.originalBirthdayVisible);
            if (l.activity.originalAvatar == null) {
                l.activity.originalAvatar = MessageTextUtils.remarkOrNickname(contact, detail);
                // newAvatarPath starts out equal to originalAvatar.
                l.activity.newAvatarPath = l.activity.originalAvatar;
                ImageDisplayHelper.displayImage(l.activity.originalAvatar, l.activity.avatarView, new DisplayOptions());
            }
        }
    }
}
