/*
 * A ListView with a text header that grows while the user drags down with the first row showing,
 * and a text footer for loading more. Releasing with the header at least triggerHeight tall sets
 * refreshing, holds the header at that height and calls onRefresh; a shorter release collapses it,
 * and stopRefresh collapses it after a refresh. Loading more starts from a footer tap or from the
 * list coming to rest on its last row, and stopLoadMore ends it. The list is its own scroll
 * listener and forwards scroll events to the one given through setOnScrollListener.
 */
package com.obdarex.qinjian.views.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more when scrolled to its end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnLoadListener extends XListViewListener {
    }

    public interface LoadListener extends OnLoadListener {
    }

    /**
     * Only half of the finger's movement goes into the header height, so the pull feels heavier
     * than the drag.
     */
    private static final float PULL_RATIO = 0.5f;

    private final TextView header;
    private final TextView footer;
    private XListViewListener listener;
    private OnScrollListener scrollListener;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = false;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    /**
     * -1 means no gesture is being tracked, so the first move after it measures from its own
     * position rather than from a stale one.
     */
    private float lastY = -1;
    private int pullHeight;
    private final int triggerHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pull needed to refresh is 60 dp. At density 2 that is 120 px, so the finger must
        // travel 240 px because of PULL_RATIO.
        triggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setHeight(0);
        // The header is added at zero height and cannot be selected, so it takes no space until a
        // pull starts.
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, triggerHeight / 4, 0, triggerHeight / 4);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The footer is added only the first time an adapter is set, so repeated calls do not
        // stack several copies of it.
        if (getFooterViewsCount() == 0) {
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
        footer.setVisibility(loadEnabled ? VISIBLE : GONE);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setOnLoadListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshEnabled = enable;
        if (!enable) {
            setPullHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        setPullHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    /**
     * Outside scroll listeners are only stored and called from onScroll and onScrollStateChanged.
     * Handing them to super would replace this list as the listener and stop load-more on scroll.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The pull is only taken over at the top of the list and when not refreshing. Once
                // the header is open, an upward move shrinks it instead of scrolling the rows.
                if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (pullHeight > 0 || dy > 0)) {
                    // The height never goes below 0. For example, with pullHeight 100 and dy -30,
                    // the new height is max(0, 100 - 15) = 85.
                    setPullHeight((int) Math.max(0, pullHeight + dy * PULL_RATIO));
                    header.setText(pullHeight >= triggerHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullHeight > 0 && !refreshing) {
                    // Only a real release starts a refresh. ACTION_CANCEL, or a release below
                    // triggerHeight, collapses the header, and returning true keeps the list from
                    // also acting on that touch.
                    if (pullHeight >= triggerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                        refreshing = true;
                        setPullHeight(triggerHeight);
                        header.setText(refreshTime == null ? "正在刷新..." : "正在刷新...  上次更新：" + refreshTime);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setPullHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setPullHeight(int height) {
        pullHeight = height;
        header.setHeight(height);
    }

    /**
     * The loading flag keeps a footer tap and a scroll stop from both calling onLoadMore before
     * stopLoadMore clears it.
     */
    private void startLoadMore() {
        if (loadEnabled && !loading) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when the footer row is the last
        // one visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
