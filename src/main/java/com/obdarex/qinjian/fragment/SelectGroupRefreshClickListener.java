/*
 * Click listener that toggles select-all on SelectGroupFragment's group list and does nothing
 * else.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class SelectGroupRefreshClickListener implements View.OnClickListener {

    final SelectGroupFragment fragment;

    SelectGroupRefreshClickListener(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleSelectAll();
    }
}
