/*
 * After every edit, shows and selects the layout's second right button while the text has content,
 * and hides and deselects it otherwise.
 */
package com.obdarex.qinjian.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

class ChatModeTextWatcher implements TextWatcher {
    final CustomChatModeLayout layout;
    
    ChatModeTextWatcher(CustomChatModeLayout layout) {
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
        // The empty test runs on the text after AppUtils.removeWhitespace, not on the raw text.
        // Only afterTextChanged acts, so the result follows the final text of each edit.
        if (!TextUtils.isEmpty(AppUtils.removeWhitespace(s.toString()))) {
            layout.rightButton2.setSelected(true);
            layout.rightButton2.setVisibility(View.VISIBLE);
        } else {
            layout.rightButton2.setSelected(false);
            layout.rightButton2.setVisibility(View.GONE);
        }
    }
}
