/*
 * Swaps the first tag whose extra id equals tagId for the given tag, at the same position, then
 * schedules a refresh. With no match or a null list nothing changes.
 */
package com.obdarex.qinjian.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.Iterator;

class TagReplaceTask implements Runnable {
    final CustomImageTagLayer layer;
    final long tagId;
    final JyAlbumTag tag;

    TagReplaceTask(CustomImageTagLayer layer, long tagId, JyAlbumTag tag)
    {
        this.layer = layer;
        this.tagId = tagId;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        boolean refreshFlag = false;
        if (this.layer.tags != null)
        {
            JyAlbumTag oldTag = null;
            Iterator iterator = this.layer.tags.iterator();
            while (iterator.hasNext())
            {
                JyAlbumTag entity = (JyAlbumTag)iterator.next();
                // The match is on getExtraId, unlike TagUpdateTask, which matches on getId.
                if (entity.getExtraId() == this.tagId)
                {
                    refreshFlag = true;
                    oldTag = entity;
                    break;
                }
            }

            if (refreshFlag)
            {
                int index = this.layer.tags.indexOf(oldTag);
                this.layer.tags.remove(index);
                // Inserting at the old index keeps order, e.g. [a, b, old, c] becomes [a, b, tag,
                // c].
                this.layer.tags.add(index, this.tag);
                this.layer.postRefresh();
            }
        }
    }
}
