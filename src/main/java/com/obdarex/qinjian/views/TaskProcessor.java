package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

/**
 * The cancel button of the composer's "set your world identity first" dialog: closes it.
 */
class TaskProcessor implements View.OnClickListener {
    final CustomFeedDetailModeLayout layout;
    final HintDialog dialog;

    TaskProcessor(CustomFeedDetailModeLayout layout, HintDialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
