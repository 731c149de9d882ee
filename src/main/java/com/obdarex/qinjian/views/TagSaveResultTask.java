/*
 * Applies a tag-save result. It shows the failure toast only when success is false, then replaces
 * the layer's tags with the given list (null clears them) and schedules a refresh.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.List;

class TagSaveResultTask implements Runnable {
    final CustomImageTagLayer layer;
    final boolean success;
    final List tags;

    TagSaveResultTask(CustomImageTagLayer layer, boolean success, List tags)
    {
        this.layer = layer;
        this.success = success;
        this.tags = tags;
    }

    @Override
    public void run()
    {
        // This is the reverse of TagDeleteResultTask, which shows its toast on success.
        if (!this.success)
            ToastUtils.show(R.string.album_tag_dialog_save_failed);
        this.layer.tags.clear();
        if (this.tags != null)
            this.layer.tags.addAll(this.tags);
        this.layer.postRefresh();
    }
}
