/*
 * Scales page height and fades each page by its offset from the centred page. At 0 a page is full
 * size and opaque; within one page either side it shrinks and fades linearly; beyond that it stays
 * at 0.95 height and half alpha.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager的切换动画
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DepthPageTransformer implements ViewPager.PageTransformer {

    /**
     * 设置变换的尺寸和透明度
     * @param view  加载的视图
     * @param position  页面的相对位置
     */
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(0.95f);
            view.setAlpha(0.5f);
        } else if (position == 0) {
            view.setScaleY(1);
            view.setAlpha(1.0f);
        } else if (position <= 1) {
            // Example: position 0.5 gives scale 0.975 and alpha 0.75.
            float scale = 0.95f + (0.050000012f * (1 - Math.abs(position)));
            float alpha = 0.5f + ((1 - Math.abs(position)) * 0.5f);
            view.setScaleY(scale);
            view.setAlpha(alpha);
        } else {
            view.setScaleY(0.95f);
            view.setAlpha(0.5f);
        }
    }

}
