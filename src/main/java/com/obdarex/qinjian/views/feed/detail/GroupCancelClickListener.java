/*
 * Dismisses the hint dialog it was built with when its button is clicked, and changes nothing
 * else, so the prompt simply closes.
 */
package com.obdarex.qinjian.views.feed.detail;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class GroupCancelClickListener implements View.OnClickListener {
    final FeedPraiseItemLayout layout;
    final HintDialog hintDialog;

    GroupCancelClickListener(FeedPraiseItemLayout feedPraiseItemLayout, HintDialog hintDialog) {
        this.layout = feedPraiseItemLayout;
        this.hintDialog = hintDialog;
    }

    @Override
    public void onClick(View view) {
        this.hintDialog.dismiss();
    }
}
