/*
 * Clears fromModeSwitch on every touch and opens the keyboard on a finger lift when
 * keyboardVisible is false. Returning false leaves the touch to the view.
 */
package com.obdarex.qinjian.views;

import android.view.MotionEvent;
import android.view.View;

class FeedDetailTouchListener implements View.OnTouchListener {
    final CustomFeedDetailModeLayout layout;
    
    FeedDetailTouchListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        layout.fromModeSwitch = false;
        if (event.getAction() == MotionEvent.ACTION_UP && !layout.keyboardVisible) {
            layout.showKeyboard();
        }
        return false;
    }
}
