package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.views.CheckBoxView;

/** The preview's check box: selects or deselects the photo. */
class PhotoCheckListener implements CheckBoxView.OnCheckedChangeListener {
    final PictureFragment fragment;

    PhotoCheckListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(int id, boolean checked) {
        fragment.onCheckClick(fragment.photoView);
    }
}
