/*
 * A vertical LinearLayout that watches moves passing through it to its first child without ever
 * taking them. When a move goes past the pull distance toward an edge the child can no longer
 * scroll to, it reports one refresh. A flag then blocks further reports until finishRefresh clears
 * it.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list or grid and asks for a refresh when the user pulls past its top (header) or
 * bottom (footer) edge. The listener is not asked again until finishRefresh.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshView view);
    }

    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    /**
     * Set when a refresh is reported; while true, moves are ignored, so a caller that never calls
     * finishRefresh gets no further refreshes.
     */
    private boolean refreshing;
    private float downY;
    /**
     * Four times the platform touch slop; for example, with a slop of 8 px, a pull must exceed 32
     * px.
     */
    private final int pullDistance;
    private OnRefreshListener listener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down position is the baseline for every following move in the same gesture.
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null) {
            float dy = ev.getY() - downY;
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            // Example: with a 32 px threshold, a 40 px downward move on a list already at its top
            // counts as a header pull; the same move on a scrolled list does not.
            boolean pulledDown = headerEnabled && dy > pullDistance && !canScroll(content, -1);
            boolean pulledUp = footerEnabled && -dy > pullDistance && !canScroll(content, 1);
            if (pulledDown || pulledUp) {
                refreshing = true;
                listener.onRefresh(this);
            }
        }
        // Always false, so the child still receives and scrolls with every event; this view only
        // observes the gesture.
        return false;
    }

    /**
     * A negative direction asks whether the content can scroll up (is not at its top), and a
     * positive one asks whether it can scroll down.
     */
    private static boolean canScroll(View content, int direction) {
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            // An empty list is treated as unable to scroll in both directions, so any long enough
            // pull on it triggers a refresh.
            if (list.getChildCount() == 0) {
                return false;
            }
            if (direction < 0) {
                // The list is not at its top if the first visible item is not item 0 or if that
                // item's top has moved above the top padding.
                return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
            }
            return list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        // Non-list content uses the platform scroll check; no child at all counts as unable to
        // scroll.
        return content != null && content.canScrollVertically(direction);
    }
}
