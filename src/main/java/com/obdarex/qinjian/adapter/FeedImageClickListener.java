/*
 * On a tap on a feed image, converts the adapter's image items into album photos and stores them
 * in a shared static field, then opens the album screen at the tapped position.
 */
package com.obdarex.qinjian.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.feed.SingletonManager;

class FeedImageClickListener implements View.OnClickListener {
    private final FeedFlowImageAdapter adapter;
    private final GroupPhoto image;
    private final int position;

    FeedImageClickListener(FeedFlowImageAdapter adapter, GroupPhoto image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SingletonManager.photos = GroupAlbumPart.toGroupAlbumPhotos(
                adapter.imageItems, adapter.albumId);
        // An image without a positive id still refreshes the shared photo list but opens nothing.
        if (image.getImgId() > 0) {
            AlbumActivity.startAtPosition(adapter.context, adapter.groupId, position, 2);
        }
    }
}
