package com.obdarex.qinjian.fragment;

import android.database.Cursor;
import android.provider.MediaStore;

import com.obdarex.qinjian.activity.entity.JyPhoto;

import java.util.ArrayList;

/**
 * Reads the device's images, newest first, from the chosen folder (albumId, or all when 0) and
 * shows them in the grid after the camera tile.
 */
class SmallLoadRunnable implements Runnable {
    final PictureSmallFragment fragment;

    SmallLoadRunnable(PictureSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ArrayList<JyPhoto> photos = new ArrayList<JyPhoto>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        int albumId = fragment.pictureActivity.albumId;
        String selection = albumId == 0 ? null : MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] args = albumId == 0 ? null : new String[]{String.valueOf(albumId)};
        Cursor cursor = fragment.pictureActivity.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, args,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                JyPhoto photo = new JyPhoto();
                photo.setLargePicture(cursor.getString(0));
                photo.setOrientation(String.valueOf(cursor.getInt(1)));
                // 1: a picture of the device (a tap while picking previews it).
                photo.setSortOrder(1);
                photos.add(photo);
            }
            cursor.close();
        }
        fragment.pictureActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.pictureActivity.allPhotos.clear();
                fragment.pictureActivity.allPhotos.addAll(photos);
                // The grid starts with the camera tile (sort order 2), which the previews leave out.
                JyPhoto camera = new JyPhoto();
                camera.setSortOrder(2);
                photos.add(0, camera);
                fragment.adapter.setPhotos(photos);
            }
        });
    }
}
