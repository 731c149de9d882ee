/*
 * After every edit, enables and selects the feed-detail send button when text remains after
 * AppUtils.removeWhitespace, and disables and deselects it otherwise.
 */
package com.obdarex.qinjian.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.obdarex.qinjian.util.AppUtils;

class FeedDetailTextWatcher implements TextWatcher {
    final CustomFeedDetailModeLayout layout;
    
    FeedDetailTextWatcher(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Enabled and selected always change together. The other two callbacks are empty, so the
        // state follows only the final text of each edit.
        if (!TextUtils.isEmpty(AppUtils.removeWhitespace(s.toString()))) {
            layout.sendButton.setEnabled(true);
            layout.sendButton.setSelected(true);
        } else {
            layout.sendButton.setEnabled(false);
            layout.sendButton.setSelected(false);
        }
    }
}
