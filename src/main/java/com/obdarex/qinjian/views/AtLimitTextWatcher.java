/*
 * Forwards each edit phase to the view's limitListener when one is set, then, if anchorIndex is
 * not -1 and the text has grown past it, cuts the text back. A found at tag removes everything
 * from its first occurrence on; otherwise the cut falls at anchorIndex, or one character earlier
 * when CharCounter flags the two characters straddling it.
 */
package com.obdarex.qinjian.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.obdarex.qinjian.util.CharCounter;

class AtLimitTextWatcher implements TextWatcher {
    private int selectionEnd;
    private int selectionStart;
    final JyAtLimitEditText view;

    AtLimitTextWatcher(JyAtLimitEditText atLimitEditText) {
        this.view = atLimitEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (this.view.limitListener != null) {
            this.view.limitListener.onTextChanged(s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.view.limitListener != null) {
            this.view.limitListener.onLimitReached();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.limitListener != null) {
            this.view.limitListener.onLimitExceeded();
        }
        if (this.view.anchorIndex == -1) {
            return;
        }
        this.selectionStart = this.view.getSelectionStart();
        this.selectionEnd = this.view.getSelectionEnd();
        if (s.length() - this.view.anchorIndex > 0) {
            String at = this.view.extractAtTag(s.toString());
            if (at != null) {
                s.delete(s.toString().indexOf(at), s.length());
            } else {
                // With anchorIndex 10 and 12 characters, the characters at 9 and 10 are checked;
                // unflagged leaves 10 characters, flagged leaves 9.
                String twoString = s.toString().substring(this.view.anchorIndex - 1, this.view.anchorIndex + 1);
                if (CharCounter.isThreeByteLead(twoString)) {
                    s.delete(this.view.anchorIndex - 1, s.length());
                } else {
                    s.delete(this.view.anchorIndex, s.length());
                }
            }
            // setText moves the caret, so the start read before deleting is put back.
            int temp = this.selectionStart;
            this.view.setText(s);
            this.view.setSelection(temp);
        }
    }
}
