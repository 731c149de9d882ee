package com.obdarex.qinjian.views;

/**
 * Collapses the comment composer's input panel once the keyboard has closed.
 */
class HideInputPanelTask implements Runnable {
    final CustomFeedDetailModeLayout layout;

    HideInputPanelTask(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.hideInputPanel();
    }
}
