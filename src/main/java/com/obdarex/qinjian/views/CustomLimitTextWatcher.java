/*
 * Forwards each edit phase to the view's listener when set, then enforces maxLength: when the
 * limit is on and the text is longer, everything past maxLength is deleted, one character more
 * when CharCounter flags the two characters straddling the limit, and the caret start is restored.
 */
package com.obdarex.qinjian.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdarex.qinjian.util.CharCounter;

class CustomLimitTextWatcher implements TextWatcher {
    private int selectionStart;
    final JyCustomLimitEditText view;

    CustomLimitTextWatcher(JyCustomLimitEditText jyCustomLimitEditText) {
        this.view = jyCustomLimitEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (this.view.listener != null) {
            this.view.listener.onTextChanged(s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.view.listener != null) {
            this.view.listener.onLimitExceeded();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.listener != null) {
            this.view.listener.onLimitReached();
        }
        // maxLength -1 or a disabled limit leaves the text untouched.
        if (this.view.maxLength == -1 || !this.view.limitEnabled) {
            return;
        }
        this.selectionStart = this.view.getSelectionStart();
        if (s.length() - this.view.maxLength > 0) {
            // With maxLength 5 and 7 characters, the characters at 4 and 5 are checked; the result
            // is 5 characters, or 4 when flagged.
            String twoString = s.toString().substring(this.view.maxLength - 1, this.view.maxLength + 1);
            boolean has = CharCounter.isThreeByteLead(twoString);
            if (has) {
                s.delete(this.view.maxLength - 1, s.length());
            } else {
                s.delete(this.view.maxLength, s.length());
            }
            int temp = this.selectionStart;
            this.view.setText(s);
            this.view.setSelection(temp);
        }
    }
}
