/*
 * Runnable that collapses the chat layout's input panel when run. It holds no state besides the
 * layout.
 */
package com.obdarex.qinjian.views;

class ShowChatPanelLaterTask implements Runnable {
    final CustomChatModeLayout layout;
    
    ShowChatPanelLaterTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void run() {
        layout.collapseInputPanel();
    }
}
