/*
 * RecyclerView that, when a touch begins, walks up its parents to the first ViewPager and asks it
 * not to intercept the gesture. Drags inside the list are then not taken over by the pager. Only
 * ACTION_DOWN triggers the walk, and the intercept decision itself is left to RecyclerView.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class ViewPagerRecycleView extends RecyclerView {

    public ViewPagerRecycleView(Context context) {
        super(context);
    }

    public ViewPagerRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        // ViewGroup clears the disallow flag when a new gesture starts, so it is requested again
        // on each down.
        if (action == MotionEvent.ACTION_DOWN) {
            disallowParentIntercept(getParent());
        }
        boolean result = super.onInterceptTouchEvent(e);
        return result;
    }

    // Walks up to the nearest ViewPager ancestor and stops it from intercepting touches.
    private void disallowParentIntercept(ViewParent parent) {
        if (parent != null) {
            if (parent != null && parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
            } else {
                // With no ViewPager ancestor the walk ends at a null parent and nothing is
                // requested.
                disallowParentIntercept(parent.getParent());
            }
        }
    }
}
