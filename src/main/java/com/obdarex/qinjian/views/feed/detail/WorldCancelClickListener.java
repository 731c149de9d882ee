/*
 * Dismisses the hint dialog it was built with when the cancel button is clicked, leaving the
 * world-info prompt closed and nothing else changed.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class WorldCancelClickListener implements View.OnClickListener {
    final FeedPraiseItemLayout layout;
    final HintDialog hintDialog;

    WorldCancelClickListener(FeedPraiseItemLayout feedPraiseItemLayout, HintDialog hintDialog) {
        this.layout = feedPraiseItemLayout;
        this.hintDialog = hintDialog;
    }

    @Override
    public void onClick(View view) {
        this.hintDialog.dismiss();
    }
}
