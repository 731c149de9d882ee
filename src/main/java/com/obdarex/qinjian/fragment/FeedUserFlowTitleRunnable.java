/*
 * Sets the user feed's title to the display name built from the stored group and user. userEntity
 * may be null when the entries held no contact for userId.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.feed.MessageTextUtils;

class FeedUserFlowTitleRunnable implements Runnable {
    final FeedUserFlowDataCallback callback;

    FeedUserFlowTitleRunnable(FeedUserFlowDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final String title = MessageTextUtils
                .displayNameOf(callback.fragment.groupEntity, callback.fragment.userEntity);
        callback.fragment.titleText.setText(title);
    }
}
