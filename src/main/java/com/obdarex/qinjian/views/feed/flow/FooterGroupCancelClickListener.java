/*
 * Click handler for a footer hint's cancel view. Dismissing the HintDialog it was given is its
 * only action, so nothing is started or changed in the feed item.
 */
package com.obdarex.qinjian.views.feed.flow;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/**
 * Cancel button of a footer hint: only closes the dialog.
 */
class FooterGroupCancelClickListener implements View.OnClickListener {
    final FeedFlowFooterItemLayout layout;
    final HintDialog hintDialog;

    FooterGroupCancelClickListener(FeedFlowFooterItemLayout layout, HintDialog hintDialog) {
        this.layout = layout;
        this.hintDialog = hintDialog;
    }

    @Override
    public void onClick(View view) {
        hintDialog.dismiss();
    }
}
