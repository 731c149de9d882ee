/*
 * Switches the fragment to mode 2, then loads the image whose path and rotation were last stored
 * by a preview.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class ImageSendClickListener implements View.OnClickListener {

    final ChatModeImageFragment fragment;

    ImageSendClickListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setMode(2);
        fragment.loadImage(fragment.rotation, fragment.imagePath);
    }
}
