package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The error view's reload button tries the add screen's list again.
 */
class ReloadClickListener implements View.OnClickListener {
    final QLoveMusicAddFragment fragment;

    ReloadClickListener(QLoveMusicAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.loadLayout.setVisibility(View.VISIBLE);
        fragment.reload();
    }
}
