// Replacement of it.sephiroth.android.library.widget.AbsHListView (horizontal list library, not
// served): a horizontally scrolling row of the adapter's views, built again when the data change,
// reporting scroll states as AbsListView does (0 idle, 1 touch scroll, 2 fling).
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    final HorizontalScrollView scroller;
    final LinearLayout row;
    ListAdapter adapter;
    OnScrollListener scrollListener;
    int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    /**
     * Detects the end of a fling by polling the scroll offset every 50 ms until two reads match,
     * rather than from a fling runnable as the library's list does.
     */
    private final Runnable idleCheck = new Runnable() {
        int lastX = -1;

        @Override
        public void run() {
            int x = scroller.getScrollX();
            if (x == lastX) {
                lastX = -1;
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                lastX = x;
                postDelayed(this, 50);
            }
        }
    };

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new HorizontalScrollView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                int action = ev.getActionMasked();
                if (action == MotionEvent.ACTION_MOVE && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                        && scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    postDelayed(idleCheck, 50);
                }
                return super.onTouchEvent(ev);
            }

            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                reportScroll();
            }
        };
        scroller.setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        scroller.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        if (scrollListener != null) scrollListener.onScrollStateChanged(this, state);
    }

    void reportScroll() {
        if (scrollListener == null) return;
        int first = -1, visible = 0;
        Rect r = new Rect();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getLocalVisibleRect(r)) {
                if (first < 0) first = i;
                visible++;
            }
        }
        scrollListener.onScroll(this, Math.max(first, 0), visible, row.getChildCount());
    }

    /** Sets the scroll listener. */
    public void a(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        fill();
    }

    /**
     * Asks the adapter for a view at every position at once and keeps them all as children, where
     * the library's list builds only the visible ones and recycles the rest; the convertView
     * passed is just the child already at the same index.
     */
    void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View v = adapter.getView(i, old, row);
            if (v != old) {
                if (old != null) row.removeViewAt(i);
                row.addView(v, i);
            }
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    performItemClick(view, position);
                }
            });
        }
        while (row.getChildCount() > count) row.removeViewAt(count);
    }

    /** The adapter position under the point (x, y) of this view, or -1. */
    public int pointToPosition(int x, int y) {
        int rx = x + scroller.getScrollX() - scroller.getLeft();
        int ry = y - scroller.getTop();
        for (int i = 0; i < row.getChildCount(); i++) {
            View c = row.getChildAt(i);
            if (rx >= c.getLeft() && rx < c.getRight() && ry >= c.getTop() && ry < c.getBottom()) return i;
        }
        return -1;
    }

    /** Scrolls so that the item at position starts offset pixels from the left edge. */
    public void f(int position, int offset) {
        if (position < 0 || position >= row.getChildCount()) return;
        scroller.smoothScrollTo(row.getChildAt(position).getLeft() - offset, 0);
    }
}
