/*
 * Turns a filled folderList into what the list view shows. The default constructor binds this
 * handler to the looper of the thread that creates it, and a new PictureFolderAdapter over the
 * list is built on every message.
 */
package com.obdarex.qinjian.fragment;

import android.os.Handler;
import android.os.Message;

import com.obdarex.qinjian.adapter.PictureFolderAdapter;

/** Shows the loaded folders, camera folders first, and hides the loading dialog. */
class FolderHandler extends Handler {
    final PictureFolderFragment fragment;

    FolderHandler(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The loading dialog is dismissed before the activity check, so it closes even when
        // nothing is shown.
        fragment.dismissLoading();
        if (fragment.getActivity() == null) {
            return;
        }
        // An empty list skips sorting but still gets an adapter, so the view shows no rows.
        if (!fragment.folderList.isEmpty()) {
            fragment.folderList = fragment.sortCameraFoldersFirst(fragment.folderList);
        }
        fragment.folderAdapter = new PictureFolderAdapter(fragment.pictureActivity, fragment.folderList,
                fragment.folderListView);
        fragment.folderListView.setAdapter(fragment.folderAdapter);
    }
}
