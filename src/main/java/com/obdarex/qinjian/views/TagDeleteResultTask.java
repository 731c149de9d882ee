/*
 * Applies a tag-delete result on the layer. It shows the success toast only when success is true,
 * then replaces the layer's tags with the given list and schedules a redraw.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.List;

class TagDeleteResultTask implements Runnable {
    final CustomImageTagLayer layer;
    final boolean success;
    final List tags;

    TagDeleteResultTask(CustomImageTagLayer layer, boolean success, List tags)
    {
        this.layer = layer;
        this.success = success;
        this.tags = tags;
    }

    @Override
    public void run()
    {
        if (this.success)
            ToastUtils.show(R.string.album_tag_dialog_delete_success);
        // A null list leaves the layer with no tags.
        this.layer.tags.clear();
        if (this.tags != null)
            this.layer.tags.addAll(this.tags);
        this.layer.postRefresh();
    }
}
