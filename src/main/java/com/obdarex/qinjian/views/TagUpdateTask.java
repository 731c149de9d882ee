/*
 * Finds the first tag whose id equals tagId. When deleteFlag is true it removes that tag;
 * otherwise it replaces it in place with the given tag. It then schedules a refresh. No match, or
 * a null list, leaves the layer unchanged.
 */
package com.obdarex.qinjian.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.Iterator;

class TagUpdateTask implements Runnable {
    final CustomImageTagLayer layer;
    final long tagId;
    final boolean deleteFlag;
    final JyAlbumTag tag;

    TagUpdateTask(CustomImageTagLayer layer, long tagId, boolean deleteFlag, JyAlbumTag tag)
    {
        this.layer = layer;
        this.tagId = tagId;
        this.deleteFlag = deleteFlag;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        boolean refeshFlag = false;
        if (this.layer.tags != null)
        {
            JyAlbumTag deletedTag = null;
            Iterator iterator = this.layer.tags.iterator();
            while (iterator.hasNext())
            {
                JyAlbumTag entity = (JyAlbumTag)iterator.next();
                if (entity.getId() == this.tagId)
                {
                    refeshFlag = true;
                    deletedTag = entity;
                    break;
                }
            }

            if (refeshFlag)
            {
                // The index is taken after the loop ends, so the list is changed only once
                // iteration is over.
                int index = this.layer.tags.indexOf(deletedTag);
                this.layer.tags.remove(index);
                // With deleteFlag false, [a, x, b] with x matching gives [a, tag, b]; with
                // deleteFlag true it gives [a, b].
                if (!this.deleteFlag)
                    this.layer.tags.add(index, this.tag);
                this.layer.postRefresh();
            }
        }
    }
}
