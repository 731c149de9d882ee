/*
 * Calls the feed-detail layout's trySend for any editor action from the comment field, and returns
 * true so the action counts as handled.
 */
package com.obdarex.qinjian.views;

import android.view.KeyEvent;
import android.widget.TextView;

class FeedDetailEditorActionListener implements TextView.OnEditorActionListener {
    final CustomFeedDetailModeLayout layout;
    
    FeedDetailEditorActionListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        layout.trySend();
        return true;
    }
}
