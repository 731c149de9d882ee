/*
 * Copies the tapped folder onto the picture activity: the cell's row index, which holds the
 * folder's bucket id, becomes albumId and its title becomes albumName, both set before navigating
 * back.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.qinjian.activity.entity.GridCell;

/** Picking a folder shows its photos in the grid. */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final PictureFolderFragment fragment;

    FolderItemClickListener(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes folderList directly, so the adapter must list folders in that same
        // order.
        GridCell folder = fragment.folderList.get(position);
        fragment.pictureActivity.albumId = folder.getRowIndex();
        fragment.pictureActivity.albumName = folder.getTitle();
        fragment.pictureActivity.navigateBack();
    }
}
