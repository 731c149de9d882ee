/*
 * Task that shows the tag-save-failed toast; it does not touch the layer it holds.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class TagSaveFailedToast implements Runnable {
    final CustomImageTagLayer layer;

    TagSaveFailedToast(CustomImageTagLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void run()
    {
        ToastUtils.show(R.string.album_tag_dialog_save_failed);
    }
}
