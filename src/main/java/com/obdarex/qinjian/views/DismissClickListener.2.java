/*
 * Click listener that closes the HintDialog it was given whenever its view is clicked. Neither the
 * view argument nor the stored tag click handler affects the outcome.
 */
package com.obdarex.qinjian.views;

import android.view.View;

import com.obdarex.qinjian.util.HintDialog;

class DismissClickListener implements View.OnClickListener {

    final CustomImageTagTextView.TagClickHandler tagClickHandler;
    final HintDialog dialog;

    DismissClickListener(CustomImageTagTextView.TagClickHandler tagClickHandler, HintDialog dialog) {
        this.tagClickHandler = tagClickHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
