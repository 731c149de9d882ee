/*
 * Hosts a DirectionViewPager inflated from a layout resource in the over-scroll container and
 * reports the vertical axis. The container calls isAtStart and isAtEnd on each move to decide
 * whether a vertical pull goes to the container instead of the pager. The first page counts as the
 * start and the last page as the end.
 */
package com.weldavio;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import res.Layouts;

/**
 * OverScrollViewContainer you use the view pager.
 */
public class VerticalOverScrollViewPager extends OverScrollViewContainer {
    /**
     * Runs from the superclass constructor before this class's fields are initialized, so it must
     * not use them.
     */
    @Override
    protected View createContent() {
        return (View) createPager();
    }

    private boolean overscrollStart = true;
    private boolean overscrollEnd = true;

    public VerticalOverScrollViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalOverScrollViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isAtStart() {
        DirectionViewPager viewPager = (DirectionViewPager) getContent();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // Unlike isAtEnd, there is no count check here, so an adapter with zero items still
            // reports the start.
            return viewPager.getCurrentItem() == 0 && overscrollStart;
        } else {
            return false;
        }
    }

    @Override
    protected boolean isAtEnd() {
        DirectionViewPager viewPager = (DirectionViewPager) getContent();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // Example: with 3 pages, current item 2 is the end. Both gating flags are true and are
            // not reassigned in this class.
            return viewPager.getCurrentItem() == adapter.getCount() - 1 && overscrollEnd;
        } else {
            return false;
        }
    }

    @Override
    protected Orientation getOrientation() {
        return Orientation.Vertical;
    }

    protected DirectionViewPager createPager() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(Layouts.verticalPager, null);
        return (DirectionViewPager) view;
    }
}
