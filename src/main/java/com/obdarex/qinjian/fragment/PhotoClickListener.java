package com.obdarex.qinjian.fragment;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/** A tap on the previewed photo or animation selects or deselects it, as the check box does. */
class PhotoClickListener implements View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
    final PictureFragment fragment;

    PhotoClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCheckClick(v);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        fragment.onCheckClick(view);
    }
}
