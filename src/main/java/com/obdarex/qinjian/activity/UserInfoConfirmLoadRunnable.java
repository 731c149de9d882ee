package com.obdarex.qinjian.activity;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;

/**
 * Fills the confirm screen from the current session user's entry in the loaded map.
 */
class UserInfoConfirmLoadRunnable implements Runnable {

	final ResponseEntity result;
	final UserInfoConfirmActivity activity;

	UserInfoConfirmLoadRunnable(UserInfoConfirmActivity activity, ResponseEntity result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		// A null result, another response type, a missing map or a missing user all return with
		// the views untouched.
		if (result == null) {
			return;
		}

		if (!(result instanceof AlbumMapRequest)) {
			return;
		}

		AlbumMapRequest alMapPacket = (AlbumMapRequest) result;
		if (alMapPacket.getContactMap() == null) {
			return;
		}

		// The entry is looked up by the session uid, not by any uid on the activity.
		ContactInfo userInfo =
				alMapPacket.getContactMap().get(SessionManager.getInstance().getUid());
		if (userInfo == null) {
			return;
		}

		// isApply picks the group display name; otherwise the plain name is used.
		if (activity.isApply) {
			// group name
			activity.username = MessageTextUtils.groupDisplayName(userInfo);
		} else {
			activity.username = userInfo.getName();
		}
		activity.usernameView.setText(activity.username);
		// The same name is shown as the label and as the edit box hint.
		activity.usernameEdit.setHint(activity.username);

		// join date
		activity.joinTimeView.setText(String
				.format(activity.getString(R.string.userinfoconfirm_jointime),
						DateUtils.formatMonthDay(1L)));

		// phone
		activity.phoneView.setText(userInfo.getMobile());

		// With a birthday set, the check box keeps its current state.
		if (userInfo.hasBirthday()) {
			activity.birthdayView.setText(DateUtils.formatMonthDay(userInfo.getBirthdayMillis()));
		} else {
			activity.birthdayView.setText(AppUtils.getLocalizedString(R.string.user_unsetting));
			// Without a birthday, its check box is unchecked and cannot be toggled.
			activity.birthdayCheck.setChecked(false);
			activity.birthdayCheck.setClickable(false);
		}

		// avatar
		activity.avatarPath = userInfo.getAvatar();
		// The avatar is drawn with default DisplayOptions.
		DisplayOptions options = new DisplayOptions();
		ImageDisplayHelper.displayImage(activity.avatarPath,
				activity.avatarView, options);
	}
}
