package com.obdarex.qinjian.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.log.Logger;

/**
 * Runs on every layout pass and records the soft keyboard height.
 */
class KeyboardHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SendSmsActivity activity;

    KeyboardHeightLayoutListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of your view that area still visible.
        activity.rootLayout.getWindowVisibleDisplayFrame(r);
        // Root height minus the visible frame's bottom, e.g. 1920 - 1100 = 820 px.
        int heightDiff = activity.rootLayout.getRootView().getHeight() - r.bottom;
        if (heightDiff > 100)
        { // if more than 100 pixels, its probably a keyboard...
            Logger.d(activity.className, "isKeyBoardVisible true");

            // Each pass above 100 px overwrites the stored height; smaller gaps leave it
            // unchanged.
            PrefsStore.getInstance().put("keyboard_height", heightDiff);
        } else {
            Logger.d(activity.className, "isKeyBoardVisible false");
        }
    }
}
