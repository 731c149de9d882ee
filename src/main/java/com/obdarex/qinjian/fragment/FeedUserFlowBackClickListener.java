/*
 * The back button calls finish on the whole host activity, so the fragment closes along with it.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class FeedUserFlowBackClickListener implements View.OnClickListener {
    final FeedUserFlowFragment fragment;

    FeedUserFlowBackClickListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.finish();
    }
}
