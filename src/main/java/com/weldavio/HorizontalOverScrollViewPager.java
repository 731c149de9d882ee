/*
 * Hosts a ViewPager inflated from a layout resource inside the over-scroll container and reports
 * the horizontal axis. The container calls isAtStart and isAtEnd while deciding whether to take
 * over a drag. They hold only on the first or last page, so a pull past the pager's edge scrolls
 * the whole container instead of changing page.
 */
package com.weldavio;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import res.Layouts;

/**
 * OverScrollViewContainer you use the view pager.
 */
public class HorizontalOverScrollViewPager extends OverScrollViewContainer {

    /**
     * Called from the superclass constructor, before this class's field initializers run, so it
     * must not read overscrollStart or overscrollEnd.
     */
    @Override
    protected View createContent() {
        return (View) createPager();
    }

    private boolean overscrollStart = true;
    private boolean overscrollEnd = true;

    public HorizontalOverScrollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalOverScrollViewPager(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected boolean isAtStart() {
        ViewPager viewPager = (ViewPager) getContent();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // There is no item-count check here, so an adapter with zero items still counts as
            // being at the start.
            return viewPager.getCurrentItem() == 0 && overscrollStart;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isAtEnd() {
        ViewPager viewPager = (ViewPager) getContent();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // Example: with 5 pages, current item 4 is the end; an empty adapter never is.
            return viewPager.getCurrentItem() == adapter.getCount() - 1 && overscrollEnd;
        } else {
            return false;
        }
    }

    @Override
    protected Orientation getOrientation() {
        return Orientation.Horizontal;
    }

    protected ViewPager createPager() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a null parent the XML root's layout params are dropped, and the constructor adds
        // the view with MATCH_PARENT instead. The root must be a ViewPager or the cast throws.
        View view = inflater.inflate(Layouts.horizontalPager, null);
        return (ViewPager) view;
    }

}
