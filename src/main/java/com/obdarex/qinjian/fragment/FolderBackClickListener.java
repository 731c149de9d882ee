package com.obdarex.qinjian.fragment;

import android.view.View;

/** Back in the folder list's title: returns to the photo grid. */
class FolderBackClickListener implements View.OnClickListener {
    final PictureFolderFragment fragment;

    FolderBackClickListener(PictureFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pictureActivity.navigateBack();
    }
}
