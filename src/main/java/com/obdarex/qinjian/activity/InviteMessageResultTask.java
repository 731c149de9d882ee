/*
 * Turns a FileInfoRequest reply for activity.groupId into a shared web page. On success, the
 * reply's file name becomes the link. The title is the display name, then the localized invite
 * text, then groupName. The description is the group's, or a default text when empty. The icon URL
 * is the download base URL followed by the display avatar. A nonzero result, or groupInfo not yet
 * loaded, shows the server message instead.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.event.FileInfoRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.feed.MessageTextUtils;
import com.obdarex.qinjian.share.model.ShareMessage;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;

class InviteMessageResultTask implements Runnable {

	final InviteActivity activity;

	final ResponseEntity response;

	InviteMessageResultTask(InviteActivity activity, ResponseEntity response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		if (response instanceof FileInfoRequest) {
			FileInfoRequest request = (FileInfoRequest) response;
			// Replies for any other file id are ignored.
			if (request.getFileId() == activity.groupId) {
				if (response.getResultCode() == 0) {
					String qrcode = request.getFileName();
					// groupInfo is set by InviteGroupInfoTask; until it arrives no share is
					// attempted, even after a successful reply.
					if (activity.groupInfo != null) {
						String title = MessageTextUtils.displayNameOf(
								activity.groupInfo, activity.userInfo);
						String description = activity.groupInfo
								.getDescription();
						if (TextUtils.isEmpty(description)) {
							description = AppUtils
									.getLocalizedString(R.string.group_profile_no);
						}
						// The base URL and the avatar path are joined as they are, with no
						// separator added.
						String icon = ServerConfigManager.getInstance()
								.getDownloadUrl() + activity.groupInfo.getDisplayAvatar();
						title += AppUtils.getLocalizedString(R.string.groupn_invite
								);
						title += activity.groupName;
						ShareMessage message = new ShareMessage(title, description,
								icon, qrcode);
						activity.shareManager.shareWebPage(message, false);
					} else {
						ToastUtils.show(response.getResultMsg());
					}
				} else {
					ToastUtils.show(response.getResultMsg());
				}
			}
		}
	}

}
