/*
 * Removes the first tag on the layer whose id is 0, then schedules a refresh. With no such tag, or
 * a null list, the layer is left unchanged and not refreshed.
 */
package com.obdarex.qinjian.views;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.Iterator;

class TagRemoveDefaultTask implements Runnable {
    final CustomImageTagLayer layer;

    TagRemoveDefaultTask(CustomImageTagLayer layer)
    {
        this.layer = layer;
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
                // Only the first tag with id 0 is picked; others with id 0 remain.
                if (entity.getId() == 0L)
                {
                    refeshFlag = true;
                    deletedTag = entity;
                    break;
                }
            }

            if (refeshFlag)
            {
                // Removing after the loop ends keeps the iterator from running over a changed
                // list.
                int index = this.layer.tags.indexOf(deletedTag);
                this.layer.tags.remove(index);
                this.layer.postRefresh();
            }
        }
    }
}
