package com.obdarex.qinjian.fragment;

import android.support.v4.view.ViewPager;

/** Keeps the preview's current page in step with the pager. */
class PictureBigPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final PictureBigFragment fragment;

    PictureBigPageChangeListener(PictureBigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentIndex = position;
    }
}
