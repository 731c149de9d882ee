/*
 * Deferred task that switches the feed-detail layout's bottom panel to the emoji panel for the
 * clicked view. It clears focus from the input box and applies the panel layout for the view's id.
 * It creates and attaches the emoji fragment only while the layout holds no current fragment.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.qinjian.fragment.FeedDetailModeEmojiFragment;

class EmojiFragmentLoader implements Runnable {
    final CustomFeedDetailWorldLayout layout;
    final View view;

    EmojiFragmentLoader(CustomFeedDetailWorldLayout layout, View view)
    {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run()
    {
        // Focus is cleared before the panel layout is applied for the clicked view's id.
        this.layout.inputEditText.clearFocus();
        this.layout.applyPanelLayout(this.view.getId(), true);
        // The fragment is created once and kept on the layout; later runs only clear focus and
        // re-apply the panel layout.
        if (this.layout.currentFragment == null)
        {
            this.layout.currentFragment = FeedDetailModeEmojiFragment.newInstance(FeedDetailModeEmojiFragment.class, this.layout.fragmentContainer, this.layout.inputEditText, this.layout.feedId, this.layout.targetId, 0, null, this.layout.timestamp, null, this.layout.sourceName, this.layout.replyToId, this.layout);
            // commitAllowingStateLoss lets the transaction go through even after the host's state
            // was saved, where a plain commit would throw.
            this.layout.fragmentManager.beginTransaction().replace(this.layout.panelContainer.getId(), this.layout.currentFragment, this.layout.currentFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }
}
