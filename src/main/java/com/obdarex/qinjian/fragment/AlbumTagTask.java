/*
 * Applies the result of an album tag fetch to an AlbumFragment. On success the list is stored on
 * the fragment and, if the image has already loaded, pushed to the tag layer; on failure a
 * fetch-failed toast is shown.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.process.db.entity.JyAlbumTag;
import com.obdarex.qinjian.feed.SingletonManager;
import com.obdarex.qinjian.util.BlockFilter;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.List;

class AlbumTagTask implements Runnable {

    final AlbumFragment fragment;
    final boolean success;
    final List<JyAlbumTag> tags;

    AlbumTagTask(AlbumFragment fragment, boolean success, List<JyAlbumTag> tags) {
        this.fragment = fragment;
        this.success = success;
        this.tags = tags;
    }

    @Override
    public void run() {
        if (success) {
            // The list is stored even before the image loads, but the tag layer is only updated
            // here when imageLoaded is already true.
            fragment.tags = tags;
            if (fragment.imageLoaded && fragment.tags != null && fragment.tags.size() > 0){
                JyAlbumTag userTag = fragment.tags.get(0);
                // The first tag decides filtering: unless its type is 2, the tags go through
                // BlockFilter with the chat-manager entry for that tag's owner id.
                if ( userTag.getType() != 2) {
                    List<JyAlbumTag> temp = BlockFilter.filterBlockedTags(fragment.tags,
                            SingletonManager
                                    .getInstance()
                                    .getChatManager()
                                    .getById(userTag.getOwnerId()));
                    fragment.tagLayer.setTags(temp);
                } else {
                    fragment.tagLayer.setTags(fragment.tags);
                }
            }

        } else {
            ToastUtils.show("拉取失败");
        }
    }
}
