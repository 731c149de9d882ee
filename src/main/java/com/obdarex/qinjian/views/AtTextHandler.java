/*
 * Applies a spanned result delivered by message only if arg1 still matches the hash of the view's
 * rawText, so a result built for older text is dropped.
 */
package com.obdarex.qinjian.views;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;

class AtTextHandler extends Handler {
    final JyAtTextView view;

    AtTextHandler(JyAtTextView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        SpannableString result = (SpannableString) msg.obj;
        int hashCode = msg.arg1;
        if (this.view.rawText.hashCode() == hashCode) {
            if (this.view.listener != null) {
                // The listener sees the new spans alongside the text still shown.
                this.view.listener.onSpanned(result, this.view.getText());
            }
            this.view.setText(result);
            if (this.view.callback != null) {
                this.view.callback.onComplete();
            }
        }
    }
}
