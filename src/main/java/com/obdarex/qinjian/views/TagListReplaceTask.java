/*
 * Replaces the layer's tags with the given list and schedules a refresh; a null list clears them.
 * It works like TagDeleteResultTask without the toast.
 */
package com.obdarex.qinjian.views;

import java.util.List;

class TagListReplaceTask implements Runnable {
    final CustomImageTagLayer layer;
    final List tags;

    TagListReplaceTask(CustomImageTagLayer layer, List tags)
    {
        this.layer = layer;
        this.tags = tags;
    }

    @Override
    public void run()
    {
        this.layer.tags.clear();
        if (this.tags != null)
            this.layer.tags.addAll(this.tags);
        this.layer.postRefresh();
    }
}
