package com.obdarex.qinjian.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.obdarex.qinjian.activity.entity.GridCell;

/**
 * Groups the device's images by folder: a cell per folder with its id (row index), name, newest
 * image id as cover (column index), that image's path and rotation, and the image count (span
 * count). Then tells the fragment's handler.
 */
class FolderLoadRunnable implements Runnable {
    final PictureFolderFragment fragment;

    FolderLoadRunnable(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = fragment.pictureActivity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        SparseArray<GridCell> folders = new SparseArray<GridCell>();
        fragment.folderList.clear();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int bucketId = cursor.getInt(1);
                GridCell folder = folders.get(bucketId);
                if (folder == null) {
                    folder = new GridCell();
                    folder.setRowIndex(bucketId);
                    folder.setColumnIndex(cursor.getInt(0));
                    folder.setTitle(cursor.getString(2));
                    folder.setDescription(cursor.getString(3));
                    folder.setRotation(String.valueOf(cursor.getInt(4)));
                    folders.put(bucketId, folder);
                    fragment.folderList.add(folder);
                }
                folder.setSpanCount(folder.getSpanCount() + 1);
            }
            cursor.close();
        }
        fragment.handler.sendEmptyMessage(0);
    }
}
