/*
 * Clears inputClicked on every touch, and switches to text input when a finger lifts while
 * keyboardVisible is false. Returning false lets the field handle the touch too.
 */
package com.obdarex.qinjian.views;

import android.view.MotionEvent;
import android.view.View;

class ChatModeTouchListener implements View.OnTouchListener {
    final CustomChatModeLayout layout;
    
    ChatModeTouchListener(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        layout.inputClicked = false;
        if (event.getAction() == MotionEvent.ACTION_UP && !layout.keyboardVisible) {
            layout.showTextInput();
        }
        return false;
    }
}
