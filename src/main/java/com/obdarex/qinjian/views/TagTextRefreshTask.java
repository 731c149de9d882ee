/*
 * Task that puts the given tag text view into edit mode by calling beginEdit; the layer is held
 * but not used in run.
 */
package com.obdarex.qinjian.views;

class TagTextRefreshTask implements Runnable {
    final CustomImageTagLayer layer;
    final CustomImageTagTextView view;

    TagTextRefreshTask(CustomImageTagLayer layer, CustomImageTagTextView view)
    {
        this.layer = layer;
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.beginEdit();
    }
}
