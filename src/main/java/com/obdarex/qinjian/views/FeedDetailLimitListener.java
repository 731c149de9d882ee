/*
 * Responds to the limit edit text's callbacks. Only the limit-reached callback does anything: it
 * enables and selects the send button while the input has content, and disables it otherwise.
 */
package com.obdarex.qinjian.views;

import android.text.TextUtils;

import com.obdarex.qinjian.util.AppUtils;

class FeedDetailLimitListener implements JyCustomLimitEditText.LimitListener {
    final CustomFeedDetailModeLayout layout;
    
    FeedDetailLimitListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onTextChanged(CharSequence content) {
    }
    
    @Override
    public void onLimitReached() {
        // The callback carries no text, so the field's current text is read and checked after
        // AppUtils.removeWhitespace.
        if (!TextUtils.isEmpty(AppUtils.removeWhitespace(layout.inputEditText.getText().toString()))) {
            layout.sendButton.setEnabled(true);
            layout.sendButton.setSelected(true);
        } else {
            layout.sendButton.setEnabled(false);
            layout.sendButton.setSelected(false);
        }
    }
    
    @Override
    public void onLimitExceeded() {
    }
}
