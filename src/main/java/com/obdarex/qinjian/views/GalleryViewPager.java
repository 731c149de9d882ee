/*
 * A ViewPager that adds nothing beyond the two-argument constructor used when inflating it from
 * XML.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
