/*
 * Sends on every editor action from the world layout's input, whatever the action id or key event.
 */
package com.obdarex.qinjian.views;

import android.view.KeyEvent;
import android.widget.TextView;

class WorldEditorActionListener implements TextView.OnEditorActionListener {
    final CustomFeedDetailWorldLayout layout;

    WorldEditorActionListener(CustomFeedDetailWorldLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        layout.trySend();
        // True marks the action handled, so the keyboard's default handling does not follow.
        return true;
    }
}
