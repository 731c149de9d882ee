package com.obdarex.qinjian.fragment;

import android.view.View;

/** The album button in the photo grid's title: opens the folder list. */
class SmallAlbumClickListener implements View.OnClickListener {
    final PictureSmallFragment fragment;

    SmallAlbumClickListener(PictureSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pictureActivity.navigateBack();
    }
}
