/*
 * Task that shows the tag-deleted toast; it does not touch the layer it holds.
 */
package com.obdarex.qinjian.views;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.ToastUtils;

class TagDeleteSuccessToast implements Runnable {
    final CustomImageTagLayer layer;

    TagDeleteSuccessToast(CustomImageTagLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void run()
    {
        ToastUtils.show(R.string.album_tag_dialog_delete_success);
    }
}
