/*
 * Submits the vote dialog's text on any editor action, whatever its id, and returns true so the
 * action counts as handled.
 */
package com.obdarex.qinjian.views;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {

    final VoteInputDialog owner;

    EditorActionListener(VoteInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        owner.submitVote();

        return true;
    }
}
