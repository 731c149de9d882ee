/*
 * Removes the photo stored as the tapped close button's tag from the feed image adapter.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupPhoto;

class ImageRemoveClickListener implements View.OnClickListener {

    final FeedImageAdapter adapter;

    ImageRemoveClickListener(FeedImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in FeedImageAdapter.onBindViewHolder to the photo of that cell.
        GroupPhoto tag = (GroupPhoto)v.getTag();
        adapter.removeImage(tag);
    }
}
