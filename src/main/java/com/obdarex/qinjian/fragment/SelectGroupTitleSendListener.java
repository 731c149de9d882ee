package com.obdarex.qinjian.fragment;

import android.view.View;

/**
 * The title bar's send button: sends to the chosen groups, as the bottom send button does.
 */
class SelectGroupTitleSendListener implements View.OnClickListener {
    final SelectGroupFragment fragment;

    SelectGroupTitleSendListener(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendToSelectedGroups();
    }
}
