package com.obdarex.qinjian.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears isClickHandled on every touch. Shows the keyboard on release while it is hidden.
 */
class WorldTouchListener implements View.OnTouchListener {
    final CustomFeedDetailWorldLayout layout;

    WorldTouchListener(CustomFeedDetailWorldLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        layout.isClickHandled = false;
        if (event.getAction() == MotionEvent.ACTION_UP && !layout.keyboardVisible) {
            layout.showKeyboard();
        }
        // Returning false lets the text field still handle the touch.
        return false;
    }
}
