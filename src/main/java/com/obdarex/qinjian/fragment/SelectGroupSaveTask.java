/*
 * Sends the fragment's content to a batch of entries: it stamps the content with the session's
 * user id, runs each photo of every GroupAlbumPart through LinkParser's upload preparation, then
 * passes entries and content to FeedCommands.sendUserBatch.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.qinjian.util.LinkParser;

import java.util.List;

class SelectGroupSaveTask implements Runnable {

    final SelectGroupFragment fragment;
    final List entries;

    SelectGroupSaveTask(SelectGroupFragment fragment, List entries) {
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void run() {
        long uid = SessionManager.getInstance().getUid();
        fragment.content.setUserId(uid);
        List<ContentPart> items = fragment.content.getContents();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof GroupAlbumPart) {
                    List<GroupPhoto> photos = ((GroupAlbumPart) items.get(i)).getPhotos();
                    for (int j = 0; j < photos.size(); j++) {
                        GroupPhoto photo = photos.get(j);
                        // Photos are prepared before sendUserBatch runs, so every album photo has
                        // been through LinkParser by the time the content is sent; parts of other
                        // types are left alone.
                        LinkParser.prepareImageUpload(photo);
                    }
                }
            }
        }
        FeedCommands.sendUserBatch(entries, fragment.content);
    }
}
