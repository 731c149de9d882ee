/*
 * Rebuilds the tag layer's views. It clears the dragged image and the current tag views, then
 * builds the tag views again.
 */
package com.obdarex.qinjian.views;

class TagLayerRefreshTask implements Runnable {
    final CustomImageTagLayer layer;

    TagLayerRefreshTask(CustomImageTagLayer layer)
    {
        this.layer = layer;
    }

    @Override
    public void run()
    {
        this.layer.clearDraggedImage();
        this.layer.clearTagViews();
        this.layer.buildTagViews();
    }
}
