/*
 * Opens the photo viewer with the display url of the photo captured when its grid cell was bound.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.qinjian.activity.PhotoViewActivity;

class ImageClickListener implements View.OnClickListener {

    final FeedImageAdapter adapter;
    final GroupPhoto item;

    ImageClickListener(FeedImageAdapter adapter, GroupPhoto item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PhotoViewActivity.start(adapter.context, item.getDisplayUrl());
    }
}
