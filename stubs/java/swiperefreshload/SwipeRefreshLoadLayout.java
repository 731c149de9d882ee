/*
 * Adds load-more to the support library's pull-to-refresh layout: an upward move past the touch
 * slop checks the last child, and when it can scroll no further down and nothing is refreshing or
 * loading, sets the loading flag and calls the listener; the flag stays set until setLoading or b
 * clears it.
 */
package swiperefreshload;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement of swiperefreshload.SwipeRefreshLoadLayout (a pull-to-refresh and load-more layout
 * library). Pull to refresh is the support library's SwipeRefreshLayout; a further upward drag
 * once the list shows its last item asks the load-more listener for the next page.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

    public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshLoadListener {
        void onPullRefresh();

        void onPullLoad();
    }

    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private float downY;
    private final int touchSlop;

    public SwipeRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void a(RefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void a(LoadMoreListener listener) {
        setOnLoadMoreListener(listener);
    }

    public void a(boolean refreshing) {
        setRefreshing(refreshing);
    }

    public void b(boolean loading) {
        setLoading(loading);
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnRefreshLoadListener(final OnRefreshLoadListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullRefresh();
            }
        });
        loadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                listener.onPullLoad();
            }
        };
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadEnable(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** True while a refresh or a load is running: the list's own touches are held back. */
    public boolean isTouchEnabled() {
        return isRefreshing() || loading;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop) {
                    startLoadMoreAtEnd();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a load when the list can scroll no further down. */
    void startLoadMoreAtEnd() {
        View target = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (!loadMoreEnabled || loading || isRefreshing() || loadMoreListener == null
                || target == null || target.canScrollVertically(1)) {
            return;
        }
        loading = true;
        loadMoreListener.onLoadMore();
    }
}
