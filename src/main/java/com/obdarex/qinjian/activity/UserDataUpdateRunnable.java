package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContactInfo;
import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.ChunkRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.DateUtils;
import com.obdarex.qinjian.util.ToastUtils;

/** Contact updated from server */
class UserDataUpdateRunnable implements Runnable {

	final ResponseEntity result;
	final UserDataActivity activity;

	UserDataUpdateRunnable(UserDataActivity activity, ResponseEntity result) {
		this.activity = activity;
		this.result = result;
	}

	/**
	 * Handles two response types: a field-change result and the user map load.
	 */
	@Override
	public void run() {
		if (result instanceof ChunkRequest) {
			ChunkRequest packet = (ChunkRequest) result;
			// On success the views already show the new value, so only failures are handled.
			if (result.getResultCode() != 0) {
				// restore the previous value of the field that failed to change
				switch (packet.getType()) {
					// Each case redraws one field from the stored userInfo: 1 name, 18 phone, 2
					// avatar, 4 sex, 8 birthday, 16 area.
					case 1:
						activity.nameLayout.setRightTextStyle(activity.userInfo.getName(), 0,
								AppUtils.getResColor(R.color.g2));
						break;

					case 18:
						activity.phoneLayout.setRightTextStyle(activity.userInfo.getMobile(), 0,
								AppUtils.getResColor(R.color.g2));
						break;

					case 2:
						ImageHelper.displayAvatar(activity.userInfo.getAvatar(), R.drawable.button_niming_n_s,
								activity.avatarLayout.getAvatar());
						break;

					case 4:
						// Sex 0 shows the women text; any other value shows the men text.
						if (activity.userInfo.getGenderCode() == 0) {
							activity.sexLayout.setRightTextStyle(AppUtils.getResString(R.string.user_sex_women),
									0, AppUtils.getResColor(R.color.g2));
						} else {
							activity.sexLayout.setRightTextStyle(AppUtils.getResString(R.string.user_sex_men), 0,
									AppUtils.getResColor(R.color.g2));
						}
						break;
					case 8:
						activity.birthdayLayout.setRightTextStyle(DateUtils.formatChineseDate(activity.userInfo.getBirthdayMillis()),
								0,
								AppUtils.getResColor(R.color.g2));
						break;

					case 16:
						activity.areaLayout.setRightTextStyle(activity.userInfo.getArea(), 0,
								AppUtils.getResColor(R.color.g2));
						break;

					// Unknown types restore nothing but still show the failure toast.
					default:
						break;
				}
				ToastUtils.show(AppUtils.getResString(R.string.change_failed));
			}
		} else if (result instanceof AlbumMapRequest) {
			AlbumMapRequest alMapPacket = (AlbumMapRequest) result;
			if (alMapPacket.getResultCode() == 0) {

				// A missing userInfo or uid 0 counts as a first load and redraws all fields;
				// otherwise the data is replaced without a redraw.
				if (activity.userInfo == null || activity.userInfo.getUid() == 0) {
					// get user info
					activity.userInfo = alMapPacket.getContactMap().get(activity.loginUid);
					activity.updateRows();
				} else {
					activity.userInfo =
							alMapPacket.getContactMap().get(activity.loginUid);
				}
				// A user missing from the map is replaced by an empty ContactInfo, so userInfo is
				// never left null after a successful load.
				if (activity.userInfo == null) {
					activity.userInfo = new ContactInfo();
				}
			}
		}
	}

}
