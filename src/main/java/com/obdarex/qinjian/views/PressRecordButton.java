/*
 * Turns touches on a record button into short-click, long-press, move and release callbacks for a
 * RecordListener. On finger down, TouchHandler stores the start position and time and posts a
 * LongPressRunnable after the system long-press timeout. Moving more than 20 pixels cancels it,
 * and each move reports the distance from the start point and whether the finger is still within
 * the button's bounds. On lift or cancel the pending long press is dropped, a quick unmoved tap
 * posts a ClickRunnable, and onRelease fires once per press, tied together by the shared pressed
 * flag and one Handler.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.DialogUtils;
import com.obdarex.core.log.Logger;

import java.util.Calendar;

public class PressRecordButton extends RelativeLayout {
    private ImageView recordIcon;
    private TextView hintText;
    private RecordListener listener;
    /**
     * Set on each down or move and cleared on up or cancel, so onRelease is sent at most once per
     * gesture even if both UP and CANCEL arrive.
     */
    private boolean pressed = false;
    private Context context;

    public PressRecordButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PressRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PressRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setClickable(true);
        this.setLongClickable(true);
        // Inflates the button's child layout straight into this RelativeLayout, so its views
        // become direct children of this view.
        inflate(this.context, R.layout.view_record_btn, this);
        this.setOnTouchListener(new TouchHandler());
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls this after inflating the view from XML, and the children looked up
        // here come from the layout added in initView.
        recordIcon = (ImageView) this.findViewById(R.id.view_record_btn_iv);
        hintText = (TextView) this.findViewById(R.id.view_record_btn_tv);
    }
    
    public class TouchHandler implements View.OnTouchListener {
        /**
         * Screen coordinates of the ACTION_DOWN, compared against rawX and rawY, which are
         * refreshed on every event before the switch.
         */
        private int downX;
        private int downY;
        private int rawX;
        private int rawY;
        private long downTime;
        private LongPressRunnable longPressTask;
        private ClickRunnable clickTask;
        /**
         * The long press is posted with this delay, and a release counts as a short click only if
         * it comes no later than this.
         */
        private final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        /**
         * Created on the thread that builds the view, so both runnables run on that thread's
         * looper; the same instance must post and remove them.
         */
        private Handler handler = new Handler();

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent event) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    // Time of the press, subtracted on release to tell a tap from a long hold.
                    downTime = Calendar.getInstance().getTimeInMillis();
                    // A new tap within 50 ms of the previous release cancels that release's
                    // pending short click.
                    if (clickTask != null) {
                        handler.removeCallbacks(clickTask);
                    }
                    // A fresh runnable per press, so removeCallbacks on move or release cancels
                    // only this press's long-press check.
                    longPressTask = new LongPressRunnable();
                    handler.postDelayed(longPressTask, longPressTimeout);
                    pressed = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Once the finger drifts past the 20-pixel slop the long press can no longer
                    // fire, though moves keep being reported.
                    if (isMoved()) {
                        handler.removeCallbacks(longPressTask);
                    }
                    boolean isInRange = isTouchInside(PressRecordButton.this, event);
                    notifyMove(isInRange);
                    pressed = true;
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(longPressTask);
                    long interval = Calendar.getInstance().getTimeInMillis() - downTime;
                    // Example with a 500 ms timeout: down at t=0 and up at t=300 without moving
                    // posts a short click; up at t=600 does not, since the long press has already
                    // run.
                    if (!isMoved() && interval <= longPressTimeout) {
                        clickTask = new ClickRunnable();
                        // Delivered 50 ms later rather than at once, so an ACTION_DOWN in that
                        // window can cancel it.
                        handler.postDelayed(clickTask, 50);
                    }
                    if (pressed) {
                        notifyRelease();
                    }
                    pressed = false;
                    break;
            }
            // False lets the view's own onTouchEvent run as well, and because the view is
            // clickable it keeps receiving the rest of the gesture.
            return false;
        }

        private boolean isMoved() {
            // Either axis past 20 pixels counts: down at (100,200) and now at (115,225) gives dy
            // 25, so the touch has moved.
            return Math.abs(downX - rawX) > 20 || Math.abs(downY - rawY) > 20;
        }

        private void notifyRelease() {
            if (listener != null) {
                listener.onRelease(PressRecordButton.this);
            }
        }

        private void notifyMove(boolean isRangeOfView) {
            Logger.d("JKL", "move isRangeOfView:" + isRangeOfView);
            if (listener != null) {
                // Distances are absolute values from the down point, so a finger 30 px left or 30
                // px right both report 30.
                listener.onMove(PressRecordButton.this, Math.abs(downX - rawX), Math.abs(downY - rawY), isRangeOfView);
            }
        }

        public class ClickRunnable implements Runnable {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShortClick(PressRecordButton.this);
                }
            }
        }

        public class LongPressRunnable implements Runnable {
            @Override
            public void run() {

                // Storage is checked only when the long press fires; at zero or less available
                // space the listener gets onStorageUnavailable instead of onLongPress.
                if (DialogUtils.getAvailableSize() <= 0) {
                    if (listener != null) {
                        listener.onStorageUnavailable();
                    }
                } else {
                    if (listener != null) {
                        listener.onLongPress(PressRecordButton.this);
                    }
                }

                // Runs in both branches, asking ancestors such as a scrolling container to stop
                // intercepting, so later moves and the release reach this button.
                ViewParent parent = PressRecordButton.this.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }


            }
        }

    }

    // 判断触点是否在按钮范围内，上方额外放宽100像素
    private boolean isTouchInside(View view, MotionEvent event) {
        // Example: a button at top 500 with height 80 accepts raw Y from 400 to 580, and both
        // horizontal edges are inclusive.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        if (event.getRawX() < left || event.getRawX() > left + view.getWidth()) {
            return false;
        }

        if (event.getRawY() < top - 100 || event.getRawY() > top + view.getHeight()) {

            return false;
        }

        return true;
    }

    public interface RecordListener {
        /**
         * 短击
         */
        void onShortClick(View view);

        /**
         * 长按
         */
        boolean onLongPress(View view);

        /**
         * 手指抬起或取消
         */
        void onRelease(View view);

        /**
         * 按下后移动手指，isRangeOfView 表示手指是否仍在按钮范围内
         */
        void onMove(View view, int distanceX, int distanceY, boolean isRangeOfView);

        /**
         * 长按时检查未通过
         */
        void onStorageUnavailable();
    }
}
