/*
 * Applies the outcome of a send on the display screen: the loading view is hidden, any returned
 * entity replaces the screen's copy, and the views redraw either way.
 */
package com.obdarex.qinjian.activity;

import com.obdarex.core.socket.entity.QLoveSettingEntity;

/** A display change was stored. */
class DisplaySendResultTask implements Runnable {
    private final QLoveToolsDisplayActivity activity;
    private final QLoveSettingEntity entity;

    DisplaySendResultTask(QLoveToolsDisplayActivity activity, QLoveSettingEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // A null entity keeps the last known settings, so the redraw shows them unchanged.
        if (entity != null) {
            activity.settingEntity = entity;
        }
        activity.refreshViews();
    }
}
