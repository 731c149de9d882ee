/*
 * Opens the photo picker from the add cell of the feed image grid, asking for at most the number
 * of slots left out of nine.
 */
package com.obdarex.qinjian.adapter;

import android.app.Activity;
import android.view.View;

import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;

import java.util.ArrayList;

class AddImageClickListener implements View.OnClickListener {

    final FeedImageAdapter adapter;

    AddImageClickListener(FeedImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // drop the trailing add-button entry before counting the picked photos
        ArrayList<GroupPhoto> dbPhotos = new ArrayList<GroupPhoto>();
        dbPhotos.addAll(adapter.items);
        // The listener is bound only to the add cell, which exists only when the list ends with a
        // placeholder, so the list is non-empty here.
        dbPhotos.remove(dbPhotos.size()-1);
        ArrayList<JyPhoto> photos = JyPhoto.fromDbPhotos(dbPhotos);
        // Example: four photos plus the placeholder leave four entries, so the picker may add 9 -
        // 4 = 5 more.
        PictureActivity.startPickWithSize((Activity)adapter.context,
                2,
                2,
                9 - photos.size());
    }
}
