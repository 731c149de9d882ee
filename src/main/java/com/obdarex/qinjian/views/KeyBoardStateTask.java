package com.obdarex.qinjian.views;

/**
 * Reports keyboardShown as it is at run time. listener must be non-null.
 */
class KeyBoardStateTask implements Runnable {
    final JyKeyBoardLayout layout;

    KeyBoardStateTask(JyKeyBoardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (this.layout.keyboardShown) {
            this.layout.listener.onKeyboardOpened();
        } else {
            this.layout.listener.onKeyboardDismissed();
        }
    }
}
