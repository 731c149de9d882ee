/*
 * Rename-dialog callback that renames the current album. With no network it shows a no-network tip
 * and returns false. Otherwise a non-empty name is sent as an album update and an empty one gets a
 * hint toast; true is returned in both cases.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.RenameDialog;
import com.obdarex.qinjian.views.TipToast;

class RenameAlbumNameListener implements RenameDialog.OnRenameListener {
	final GroupAlbumPhotoListActicity activity;

	RenameAlbumNameListener(GroupAlbumPhotoListActicity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onRename(String name) {
		if (!AppUtils.isNetworkConnected(activity)) {
			TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s, R.drawable.tips_tanchuang_toast_wuwangluo,
					AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
			return false;
		}
		if (!TextUtils.isEmpty(name)) {
			// The update request takes the album id, then the name, then the group id, unlike the
			// create request.
			GroupAlbumCommands.requestGroupAlbumUpdate(activity.albumId, name, activity.groupId);
		} else {
			ToastUtils.show(AppUtils.getResString(R.string.group_album_create_name_empty));
		}
		return true;
	}
}
