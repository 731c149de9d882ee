/*
 * Abstract PagerAdapter that marks getPageWidth deprecated and offers pageWidthOf, which returns
 * the same value.
 */
package com.weldavio;

import android.support.v4.view.PagerAdapter;

public abstract class MyPagerAdapter extends PagerAdapter {
    @Override
    @Deprecated
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    public float pageWidthOf(int position) {
        return getPageWidth(position);
    }
}
