/*
 * Removes the first tag on the layer whose sync type is ADD, then schedules a refresh. With no
 * such tag, or a null list, nothing changes and no refresh is posted.
 */
package com.obdarex.qinjian.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.Iterator;

class TagRemoveAddTask implements Runnable {
    final CustomImageTagLayer layer;

    TagRemoveAddTask(CustomImageTagLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void run()
    {
        boolean refreshFlag = false;
        if (this.layer.tags != null)
        {
            JyAlbumTag deletedTag = null;
            Iterator iterator = this.layer.tags.iterator();
            while (iterator.hasNext())
            {
                JyAlbumTag entity = (JyAlbumTag)iterator.next();
                // Only the first match is taken; any later ADD tags stay in the list.
                if (entity.getSyncType() == JyAlbumTag.SyncType.ADD)
                {
                    refreshFlag = true;
                    deletedTag = entity;
                    break;
                }
            }

            if (refreshFlag)
            {
                // The removal happens after the loop has ended, so the iterator is never advanced
                // over a changed list.
                int index = this.layer.tags.indexOf(deletedTag);
                this.layer.tags.remove(index);
                this.layer.postRefresh();
            }
        }
    }
}
