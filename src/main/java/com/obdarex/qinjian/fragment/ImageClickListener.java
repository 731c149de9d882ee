/*
 * Switches the image fragment to mode 2 on a tap, ignoring taps for which isDoubleClick returns
 * true.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ChatModeImageFragment fragment;

    ImageClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isDoubleClick(v)) {
            fragment.setMode(2);
        }
    }
}
