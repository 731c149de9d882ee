package com.obdarex.qinjian.fragment;

import android.view.View;

/** Cancel in the photo grid's title: closes the picker without a result. */
class SmallCancelClickListener implements View.OnClickListener {
    final PictureSmallFragment fragment;

    SmallCancelClickListener(PictureSmallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pictureActivity.finish();
    }
}
