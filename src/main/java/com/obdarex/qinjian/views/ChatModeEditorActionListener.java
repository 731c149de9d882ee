/*
 * Sends the chat input through the layout whenever the field reports any editor action, and
 * returns true so that action counts as handled.
 */
package com.obdarex.qinjian.views;

import android.view.KeyEvent;
import android.widget.TextView;

class ChatModeEditorActionListener implements TextView.OnEditorActionListener {
    final CustomChatModeLayout layout;
    
    ChatModeEditorActionListener(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        layout.sendInput();
        return true;
    }
}
