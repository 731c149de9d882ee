package com.obdarex.qinjian.activity;

import com.obdarex.core.process.event.AlbumMapRequest;
import com.obdarex.core.process.event.AvatarRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;

/** Info returned from server */
class UserQRCodeLoadRunnable implements Runnable {

	/**
	 * Each response fills its own part of the screen: the user map sets name and avatar, the
	 * avatar request sets the QR image.
	 */
	final ResponseEntity result;
	final UserQRCodeActivity activity;

	UserQRCodeLoadRunnable(UserQRCodeActivity activity, ResponseEntity result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		if (result instanceof AlbumMapRequest) {
			AlbumMapRequest packet = (AlbumMapRequest) result;
			// A non-zero code, or no entry for activity.uid, leaves name and avatar unchanged.
			if (packet.getResultCode() == 0) {
				activity.userInfo =
						packet.getContactMap().get(activity.uid);
				if (activity.userInfo != null) {
					activity.nameView.setText(activity.userInfo.getName());
					ImageHelper.displayAvatar(activity.userInfo.getAvatar(), R.drawable.button_niming_n_s,
							activity.avatarView);
				}
			}
		} else if (result instanceof AvatarRequest) {
			AvatarRequest picPackt = (AvatarRequest) result;
			String qrCodePath = picPackt.getAvatar();

			// A null QR path leaves the QR view unchanged.
			if (qrCodePath != null) {
				DisplayOptions options = new DisplayOptions();
				ImageDisplayHelper.displayImage(picPackt.getAvatar(), activity.qrView, options);
			}
		}
	}
}
