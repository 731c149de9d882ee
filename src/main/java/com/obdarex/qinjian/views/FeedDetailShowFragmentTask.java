/*
 * Runnable that applies the panel layout for the tapped view's id, then replaces the panel
 * container's content with the current fragment, tagged by its simple class name.
 */
package com.obdarex.qinjian.views;

import android.view.View;

class FeedDetailShowFragmentTask implements Runnable {
    final CustomFeedDetailModeLayout layout;
    final View view;
    
    FeedDetailShowFragmentTask(CustomFeedDetailModeLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }
    
    @Override
    public void run() {
        layout.applyPanelLayout(view.getId(), true);
        // There is no null check here, so fragmentManager, panelContainer and currentFragment must
        // all be set before this runs.
        layout.fragmentManager.beginTransaction()
                .replace(layout.panelContainer.getId(), layout.currentFragment,
                        layout.currentFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
