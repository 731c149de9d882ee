package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The title bar's back button: leaves the group choice without sending.
 */
class SelectGroupBackClickListener implements View.OnClickListener {
    final SelectGroupFragment fragment;

    SelectGroupBackClickListener(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.finish();
    }
}
