package com.obdarex.qinjian.views;

/**
 * Reports keyboardVisible as it is at run time. keyboardListener must be non-null.
 */
class KeyBoardStateTask implements Runnable {
    final JyKeyBoardLayout layout;

    KeyBoardStateTask(JyKeyBoardLayout this$0) {
        this.layout = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.layout.keyboardVisible) {
            this.layout.keyboardListener.onKeyboardShow();
        } else {
            this.layout.keyboardListener.onKeyboardHide();
        }
    }
}
