// Replacement of com.fortysevendeg.android.swipelistview.SwipeListView (swipe list library,
// obfuscated in the app, not served): a ListView whose rows slide their front view aside to show
// the view behind it (a delete button). A row's front view is the view with id
// swipelist_frontview, else the row's last child. Swipe modes as the library's: 0 none, 1 both,
// 2 right, 3 left.
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets a row's front view be dragged sideways between closed (0) and the open distance, which is
 * the front's width minus offsetLeft, and on release opens the row if it was dragged past half
 * that distance and otherwise closes it. For example, with a 400 px front and offsetLeft 100 the
 * open distance is 300, so a release beyond 150 opens the row. Only one row is open at a time,
 * tracked in openedFront and openedPosition, and c() slides it back and reports onClosed.
 * onInterceptTouchEvent claims a horizontal drag past the touch slop, and onTouchEvent moves and
 * settles the front. A tap on a row that is not a header or footer reaches the listener's a(int),
 * and a long press can open a row outright. Starting a touch scroll closes the open row.
 */
public class SwipeListView extends ListView {

    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    private final int touchSlop;
    private int swipeMode = SWIPE_MODE_LEFT;
    private float offsetLeft;
    private boolean openOnLongPress = true;
    private boolean closeAllOnScroll = true;
    private BaseSwipeListViewListener listener;

    private View openedFront;
    private int openedPosition = -1;
    private View touchedRow;
    private int touchedPosition = -1;
    private float downX, downY;
    private boolean swiping, moved;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (closeAllOnScroll && scrollState == SCROLL_STATE_TOUCH_SCROLL) c();
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
    }

    /** How much of the row stays visible when it is open to the left (the library's offsetLeft). */
    public void a(float offset) {
        offsetLeft = offset;
    }

    public void a(BaseSwipeListViewListener l) {
        listener = l;
    }

    /** Whether a long press opens the row. */
    public void a(boolean enabled) {
        openOnLongPress = enabled;
    }

    /** Whether starting to scroll the list closes the open row. */
    public void b(boolean enabled) {
        closeAllOnScroll = enabled;
    }

    /** Closes the open row. */
    public void c() {
        if (openedFront != null) {
            openedFront.animate().translationX(0).setDuration(150).start();
            if (listener != null) listener.onClosed(openedPosition, false);
        }
        openedFront = null;
        openedPosition = -1;
    }

    /** Sets the swipe mode. */
    public void d(int mode) {
        swipeMode = mode;
        if (mode == SWIPE_MODE_NONE) c();
    }

    public void setMode(int mode) {
        d(mode);
    }

    public void resetView() {
        c();
    }

    public void refreshComplete() {
        c();
    }

    private View frontOf(View row) {
        int id = getResources().getIdentifier("swipelist_frontview", "id", getContext().getPackageName());
        View front = id == 0 ? null : row.findViewById(id);
        if (front == null && row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
            ViewGroup g = (ViewGroup) row;
            front = g.getChildAt(g.getChildCount() - 1);
        }
        return front == null ? row : front;
    }

    private float openDistance(View front) {
        return Math.max(0, front.getWidth() - offsetLeft);
    }

    private boolean canSwipe(float dx) {
        return swipeMode == SWIPE_MODE_BOTH || (swipeMode == SWIPE_MODE_LEFT && dx < 0)
                || (swipeMode == SWIPE_MODE_RIGHT && dx > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                moved = false;
                touchedPosition = pointToPosition((int) downX, (int) downY);
                touchedRow = touchedPosition == INVALID_POSITION ? null : getChildAt(touchedPosition - getFirstVisiblePosition());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (canSwipe(dx) || frontOf(touchedRow) == openedFront)) {
                    swiping = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        float dx = ev.getX() - downX;
        if (action == MotionEvent.ACTION_MOVE && Math.abs(dx) > touchSlop) moved = true;
        if (swiping && touchedRow != null) {
            View front = frontOf(touchedRow);
            float base = front == openedFront ? -openDistance(front) : 0;
            float x = Math.max(-openDistance(front), Math.min(0, base + dx));
            if (swipeMode == SWIPE_MODE_RIGHT || swipeMode == SWIPE_MODE_BOTH && base + dx > 0) {
                x = Math.max(0, Math.min(openDistance(front), base + dx));
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (openedFront != null && openedFront != front) c();
                front.setTranslationX(x);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                if (Math.abs(x) > openDistance(front) / 2) {
                    float to = x < 0 ? -openDistance(front) : openDistance(front);
                    front.animate().translationX(to).setDuration(150).start();
                    openedFront = front;
                    openedPosition = touchedPosition;
                    if (listener != null) listener.onOpened(touchedPosition, to > 0);
                } else {
                    openedFront = front;
                    openedPosition = touchedPosition;
                    c();
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP && !moved && touchedRow != null && touchedPosition == pointToPosition((int) ev.getX(), (int) ev.getY())) {
            View front = frontOf(touchedRow);
            if (openedFront != null) {
                // A tap on the shown back view reaches its buttons; any other tap closes the row.
                boolean onBack = front == openedFront && (ev.getX() < front.getLeft() + front.getTranslationX()
                        || ev.getX() > front.getRight() + front.getTranslationX());
                if (!onBack) {
                    c();
                    return true;
                }
            } else if (touchedPosition >= getHeaderViewsCount() && touchedPosition < getCount() - getFooterViewsCount()) {
                if (listener != null) listener.a(touchedPosition);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performLongClick() {
        if (openOnLongPress && touchedRow != null && swipeMode != SWIPE_MODE_NONE && !moved) {
            View front = frontOf(touchedRow);
            c();
            float to = swipeMode == SWIPE_MODE_RIGHT ? openDistance(front) : -openDistance(front);
            front.animate().translationX(to).setDuration(150).start();
            openedFront = front;
            openedPosition = touchedPosition;
            if (listener != null) listener.onOpened(touchedPosition, to > 0);
            return true;
        }
        return super.performLongClick();
    }
}
