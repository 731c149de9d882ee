/*
 * Handles a click on the album option: unless the fragment reports the click as a double click, it
 * downloads the image and then dismisses the fragment's request.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final AlbumFragment fragment;

    AlbumClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isDoubleClick(v)) {
            fragment.downloadImage();
            fragment.request.dismiss();
        }
    }
}
