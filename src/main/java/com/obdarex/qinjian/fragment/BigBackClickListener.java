package com.obdarex.qinjian.fragment;

import android.view.View;

/** Back in the preview's title: returns to the grid. */
class BigBackClickListener implements View.OnClickListener {
    final PictureBigFragment fragment;

    BigBackClickListener(PictureBigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pictureActivity.navigateBack();
    }
}
