/*
 * Runnable that collapses the chat layout's input panel when run. It holds no state besides the
 * layout.
 */
package com.obdarex.qinjian.views;

class ShowChatPanelTask implements Runnable {
    final CustomChatModeLayout layout;
    
    ShowChatPanelTask(CustomChatModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void run() {
        layout.collapseInputPanel();
    }
}
