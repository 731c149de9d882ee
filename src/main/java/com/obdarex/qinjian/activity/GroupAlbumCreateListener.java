/*
 * Handles the name entered in the album create dialog. Without a network it shows a no-network tip
 * and returns false. Otherwise it requests album creation for the activity's group when the name
 * is non-empty, or toasts that the name is empty, and returns true in both cases.
 */
package com.obdarex.qinjian.activity;

import android.text.TextUtils;

import com.obdarex.core.process.sender.GroupAlbumCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.qinjian.views.RenameDialog;
import com.obdarex.qinjian.views.TipToast;

class GroupAlbumCreateListener implements RenameDialog.OnRenameListener {
    final GroupAlbumListActicity activity;

    GroupAlbumCreateListener(GroupAlbumListActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public boolean onRename(String newName) {
        if (!AppUtils.isNetworkConnected(activity)) {
            TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                    R.drawable.tips_tanchuang_toast_wuwangluo, AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
            return false;
        }
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(newName)) {
            GroupAlbumCommands.requestGroupAlbumCreate(activity.groupId, newName);
        } else {
            ToastUtils.show(AppUtils.getResString(R.string.group_album_create_name_empty));
        }
        return true;
    }
}
