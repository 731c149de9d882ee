/*
 * Background body of a feed send. It signals the publish handler to show loading, prepares each
 * photo of every album part in the draft for upload, and sends the draft to the listed group ids.
 * It then signals the handler to dismiss loading and finish. It runs on a worker thread started by
 * FeedPublishSendListener and reaches the activity through that listener.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.process.db.entity.ContentPart;
import com.obdarex.core.process.db.entity.GroupAlbumPart;
import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.sender.FeedCommands;
import com.obdarex.qinjian.util.LinkParser;

import java.util.List;

class FeedPublishSaveTask implements Runnable {
    final FeedPublishSendListener owner;
    final List list;

    FeedPublishSaveTask(FeedPublishSendListener owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        owner.activity.handler.sendEmptyMessage(1);
        List<ContentPart> contents = owner.activity.draft.getContents();
        if (!contents.isEmpty()) {
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i) instanceof GroupAlbumPart) {
                    List<GroupPhoto> photoPre = ((GroupAlbumPart) contents.get(i)).getPhotos();
                    for (int j = 0; j < photoPre.size(); j++) {
                        LinkParser.prepareImageUpload(photoPre.get(j));
                    }
                }
            }
        }
        FeedCommands.sendUserBatch(list, owner.activity.draft);
        owner.activity.handler.sendEmptyMessage(0);
    }
}
