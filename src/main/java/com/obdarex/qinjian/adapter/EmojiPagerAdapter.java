/*
 * Pages through a fixed list of prebuilt views, adding a view to the ViewPager when its page is
 * instantiated and removing it when destroyed. It uses the View-container callbacks, and its state
 * and update hooks do nothing.
 */
package com.obdarex.qinjian.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器
 */
public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * Public list; the page count follows its size, so changes must be followed by
     * notifyDataSetChanged.
     */
    public List<View> views;

    public EmojiPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(views.get(position));
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key is its view, matching what instantiateItem returns.
        return (view == o);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

}
