/*
 * Turns a view's touch events into TouchGestureCallback calls: down and up are reported, a move
 * past the touch slop is a drag with offsets from the down point, a press held for the long-press
 * timeout without moving is a long press, and a quicker unmoved release is a short press 50 ms
 * later. Timers run on a Handler bound to the creating thread's looper.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obdarex.qinjian.QinJianApplication;

import java.util.Calendar;

public class TouchGestureDetector implements View.OnTouchListener {
    /**
     * Long-press timeout in ms, also the longest press that still counts as a short press.
     */
    private static final long longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Density-scaled slop read once from the application context; isMoved and notifyDrag compare
     * against it.
     */
    private static final int touchSlop = ViewConfiguration.get(QinJianApplication.getInstance2()).getScaledTouchSlop();
    private TouchGestureCallback callback;
    private Handler handler;
    private LongPressRunnable longPressTask;
    private int rawX;
    private int rawY;
    private int tapCount = 0;
    private TapRunnable tapTask;
    private View touchedView;
    private int downRawX = 0;
    private int downRawY = 0;
    private long downTime = 0;

    public TouchGestureDetector(TouchGestureCallback callback) {
        this.handler = new Handler();
        this.callback = callback;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        this.touchedView = view;
        this.rawX = (int) event.getRawX();
        this.rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = (int) event.getRawX();
                this.downRawY = (int) event.getRawY();
                // Wall-clock time of the down, compared on release to tell a short press from a
                // held one.
                this.downTime = Calendar.getInstance().getTimeInMillis();
                this.tapCount++;
                if (this.tapTask != null) {
                    this.handler.removeCallbacks(this.tapTask);
                }
                this.longPressTask = new LongPressRunnable();
                // A new long-press task is made per down; unless a move past the slop, an up or a
                // cancel removes it, it fires after the timeout.
                this.handler.postDelayed(this.longPressTask, longPressTimeout);
                notifyTouchDown((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                this.tapCount = 0;
                if (isMoved()) {
                    this.handler.removeCallbacks(this.longPressTask);
                }
                // This check uses the unscaled ViewConfiguration.getTouchSlop, and notifyDrag
                // repeats it with the scaled slop, so a drag is reported only past both.
                if (Math.abs(this.rawX - this.downRawX) > ViewConfiguration.getTouchSlop() || Math.abs(this.rawY - this.downRawY) > ViewConfiguration.getTouchSlop()) {
                    notifyDrag();
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacks(this.longPressTask);
                // With a 500 ms timeout, an unmoved release at 300 ms posts a tap; at 600 ms the
                // long press has already fired and no tap follows.
                if (!isMoved() && Calendar.getInstance().getTimeInMillis() - this.downTime <= longPressTimeout) {
                    this.tapTask = new TapRunnable();
                    // The 50 ms delay lets a following down remove this tap before it reports.
                    this.handler.postDelayed(this.tapTask, 50L);
                }
                notifyTouchUp();
                break;
        }
        return true;
    }

    public class LongPressRunnable implements Runnable {
        public LongPressRunnable() {
        }

        @Override
        public void run() {
            TouchGestureDetector.this.tapCount = 0;
            if (TouchGestureDetector.this.callback != null) {
                TouchGestureDetector.this.callback.onLongPress(TouchGestureDetector.this.touchedView);
            }
        }
    }

    public class TapRunnable implements Runnable {
        public TapRunnable() {
        }

        @Override
        public void run() {
            TouchGestureDetector.this.tapCount = 0;
            if (TouchGestureDetector.this.callback != null) {
                TouchGestureDetector.this.callback.onShortPress(TouchGestureDetector.this.touchedView);
            }
        }
    }

    private boolean isMoved() {
        return Math.abs(this.downRawX - this.rawX) > touchSlop || Math.abs(this.downRawY - this.rawY) > touchSlop;
    }

    private void notifyTouchDown(int x, int y) {
        if (this.callback != null) {
            this.callback.onTouchDown(this.touchedView, x, y, this.downRawX, this.downRawY);
        }
    }

    private void notifyTouchUp() {
        if (this.callback != null) {
            this.callback.onTouchUp(this.touchedView);
        }
    }

    private void notifyDrag() {
        if (this.callback != null && (Math.abs(this.rawX - this.downRawX) > touchSlop || Math.abs(this.rawY - this.downRawY) > touchSlop)) {
            // Offsets are measured from the down point, not the previous move, so they grow over
            // the course of a drag.
            this.callback.onDrag(this.touchedView, this.rawX - this.downRawX, this.rawY - this.downRawY);
        }
    }
}
