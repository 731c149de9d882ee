/*
 * Detects vertical drags over this layout's children and reports them to a ScrollListener as a
 * drag start, drag moves, pointer switches and a release flagged as a fast upward fling or not.
 * onInterceptTouchEvent watches moves after a down and claims the gesture on a fast upward flick
 * or vertical movement past touch slop, blocking ancestor interception. Horizontal movement past
 * slop is left to the default ViewGroup logic. Once claimed, onTouchEvent forwards each move's y
 * and reports the fling on release. dispatchTouchEvent feeds a GestureDetector so a long press
 * also starts a drag, and routes up and cancel into onTouchEvent so the drag state is always
 * reset.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class CustomAlbumLayout extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * All coordinates are raw pixels in this view's space; onDragStart gets the first down point,
     * onDragMove each later y, onPointerChanged the y of the pointer that took over so a jump can
     * be rebased, and onFlingDetected true only for a fast upward release.
     */
    public interface ScrollListener {
        void onDragStart(int x, int y);

        void onDragMove(int y);

        void onPointerChanged(int newPointerY);

        void onFlingDetected(boolean dismissal);
    }

    private ScrollListener listener;

    /**
     * Base for the vertical slop test; set on down, when the slop branch starts a drag, and when
     * the tracked pointer changes.
     */
    private int lastTouchY;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;

    private int downX;
    private int downY;

    /**
     * INVALID between gestures, which makes onTouchEvent return false for events arriving without
     * an intercepted down.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private boolean dragging;
    /**
     * Set once movement passes horizontal slop; from then on interception is left to the default
     * ViewGroup decision.
     */
    private boolean horizontalDrag;
    private boolean touchEnabled = true;

    private VelocityTracker velocityTracker;
    private GestureDetector gestureDetector;

    public CustomAlbumLayout(Context context) {
        super(context);
        init();
    }

    public CustomAlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAlbumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("Recycle")
    private void init() {
        // The layout draws nothing itself and only handles touches.
        setWillNotDraw(true);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        // Three times the system minimum, so a system minimum of 50 px/s would require more than
        // 150 px/s here.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 3;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();

        gestureDetector = new GestureDetector(this);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            // The detector sees every event, even those a child handles, so onLongPress can start
            // a drag at any time.
            gestureDetector.onTouchEvent(event);

            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Called directly so the release is reported and state reset even when a child
                    // consumed the gesture; if super then delivers the same event to onTouchEvent,
                    // activePointerId is already invalid and that call returns false.
                    onTouchEvent(event);
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean intercept = false;

        final int action = MotionEventCompat.getActionMasked(ev);
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        // Once a drag has started, every move is claimed without testing again.
        if (action == MotionEvent.ACTION_MOVE && dragging) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE && horizontalDrag) {
            intercept = super.onInterceptTouchEvent(ev);
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    horizontalDrag = false;
                    dragging = false;
                    // Drops samples from the previous gesture so velocity reflects only this one.
                    resetVelocityTracker();
                    velocityTracker.addMovement(ev);
                    final int index = MotionEventCompat.getActionIndex(ev);
                    activePointerId = MotionEventCompat.getPointerId(ev, index);
                    final int y = (int) MotionEventCompat.getY(ev, index);
                    downX = (int) MotionEventCompat.getX(ev, index);
                    downY = lastTouchY = y;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final int activePointerId = this.activePointerId;
                    if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                        break;
                    }

                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }

                    final int x = (int) MotionEventCompat.getX(ev, pointerIndex);
                    final int y = (int) MotionEventCompat.getY(ev, pointerIndex);
                    final int yDiff = Math.abs(y - lastTouchY);
                    final int xDiff = Math.abs(x - downX);

                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Units of 1000 give pixels per second, capped at the system maximum; a
                    // negative y velocity means the finger moves up.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velocityY = (int) velocityTracker.getYVelocity(activePointerId);
                    final int velocityX = (int) velocityTracker.getXVelocity(activePointerId);

                    // Tested first, so a fast, mostly vertical upward flick starts a drag before
                    // the finger passes slop; with a minimum of 150, vy -400 and vx 100 qualifies.
                    if (velocityY < 0
                            && Math.abs(velocityY) > minFlingVelocity
                            && Math.abs(velocityY) > Math.abs(velocityX)) {
                        dragging = true;
                        // Stops ancestors such as scrolling containers from taking the gesture
                        // once the drag has begun.
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        if (listener != null) {
                            listener.onDragStart(downX, downY);
                        }
                    } else if (xDiff > touchSlop) {
                        horizontalDrag = true;
                    } else if (yDiff > touchSlop) {
                        dragging = true;
                        // Only this branch moves lastTouchY; the fast-flick branch above leaves it
                        // at the down position.
                        lastTouchY = y;
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        if (listener != null) {
                            listener.onDragStart(downX, downY);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    handlePointerUp(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    horizontalDrag = false;
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
            }

            // A horizontal drag defers to the default ViewGroup decision; otherwise the gesture is
            // intercepted exactly when a drag has started.
            intercept = horizontalDrag ? super.onInterceptTouchEvent(ev) : dragging;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);

        final int action = MotionEventCompat.getActionMasked(ev);

        final int activePointerId = this.activePointerId;
        if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
            return false;
        }

        final int pointerIndex = ev.findPointerIndex(activePointerId);
        if (pointerIndex == -1) {
            return false;
        }

        final int y = (int) MotionEventCompat.getY(ev, pointerIndex);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Repeated on every move to keep ancestors from intercepting during the drag.
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onDragMove(y);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int velocityY = (int) velocityTracker.getYVelocity(this.activePointerId);
                if (listener != null) {
                    // True only for upward speed beyond minFlingVelocity; slow releases and
                    // downward releases report false.
                    listener.onFlingDetected(velocityY < 0 && Math.abs(velocityY) > minFlingVelocity);
                }
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                dragging = false;
                horizontalDrag = false;
                // Returns the tracker to the system pool; ensureVelocityTracker obtains a fresh
                // one on the next event.
                releaseVelocityTracker();
                break;
        }
        return true;
    }

    private void handlePointerUp(MotionEvent ev) {
        // The lifted pointer's index is read from the index bits of the action.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            // Switches to the other of the first two indices: lifting index 0 moves tracking to
            // index 1, and lifting any other index moves it to index 0.
            final int newpointerIndex = pointerIndex == 0 ? 1 : 0;
            lastTouchY = (int) MotionEventCompat.getY(ev, newpointerIndex);
            if (listener != null) {
                listener.onPointerChanged(lastTouchY);
            }
            activePointerId = MotionEventCompat.getPointerId(ev, newpointerIndex);
            if (velocityTracker != null) {
                // Clears samples from the old pointer so they do not skew the next velocity
                // reading.
                velocityTracker.clear();
            }
        }
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press starts a drag from the recorded down point with no movement needed, and the
        // next intercepted move is then claimed at once.
        dragging = true;
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        if (listener != null) {
            listener.onDragStart(downX, downY);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
