/*
 * Rename-dialog callback used on the move screen to create a new album in the group with the typed
 * name. With no network it shows a no-network tip and returns false; otherwise it returns true.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.RenameDialog;
import com.obdarex.qinjian.views.TipToast;

class MoveAlbumNameListener implements RenameDialog.OnRenameListener {
	final GroupAlbumMoveListActicity activity;

	MoveAlbumNameListener(GroupAlbumMoveListActicity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onRename(String name) {
		if (!AppUtils.isNetworkConnected(activity)) {
			TipToast.getInstance().show(
					R.drawable.adaptive_tanchuang_n_s,
					R.drawable.tips_tanchuang_toast_wuwangluo,
					AppUtils.getResString(R.string.tips_toast_no_net_error),
					1000);
			return false;
		}
		// A null or empty name (TextUtils.isEmpty) sends nothing and shows the empty-name hint,
		// yet still returns true.
		if (!TextUtils.isEmpty(name)) {
			// The create request takes the group id first, then the name.
			GroupAlbumCommands.requestGroupAlbumCreate(activity.groupId,
					name);
		}else {
			ToastUtils.show(AppUtils.getResString(R.string.group_album_create_name_empty));
		}
		return true;
	}
}
