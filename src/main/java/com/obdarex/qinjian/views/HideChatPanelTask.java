/*
 * Runnable that switches the chat layout back to text input when run.
 */
package com.obdarex.qinjian.views;

class HideChatPanelTask implements Runnable {
    final CustomChatModeLayout layout;
    
    HideChatPanelTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void run() {
        layout.showTextInput();
    }
}
