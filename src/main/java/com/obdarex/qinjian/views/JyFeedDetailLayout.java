/*
 * A LinearLayout that detects the soft keyboard from height changes and, while the keyboard is up,
 * lets a TouchInterceptListener claim touch events. keyboardVisible is the state the two paths
 * share: onSizeChanged sets it, and onInterceptTouchEvent requires it. After each counted size
 * change, a FeedDetailRefreshTask is posted if a touch listener is set.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdarex.qinjian.QinJianApplication;

public class JyFeedDetailLayout extends LinearLayout {
    public JyFeedDetailLayout(Context context) {
        super(context);
    }

    public JyFeedDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyFeedDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Of this interface's four callbacks, this class invokes only shouldIntercept and
     * onIntercepted.
     */
    TouchInterceptListener touchListener;

    public interface TouchInterceptListener {
        void onTouchStart();

        boolean shouldIntercept(MotionEvent ev);

        void onIntercepted();

        void onTouchEnd();
    }

    /**
     * Stays false until the first size change large enough to count.
     */
    boolean keyboardVisible = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean inter;

        if (touchListener != null && touchListener.shouldIntercept(ev) && keyboardVisible) {
            touchListener.onIntercepted();
            inter = true;
        } else {
            inter = super.onInterceptTouchEvent(ev);
        }
        return inter;
    }

    private KeyboardListener keyboardListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int totalH = QinJianApplication.getInstance2().getScreenHeight();
        int levelNormal = totalH / 4;
        int levelZoomOut = totalH / 10;
        if (Math.abs(oldh - h) >= levelZoomOut) {
            if (Math.abs(totalH - h) > levelNormal) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(true, h, oldh);
                }
            } else {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(false, h, oldh);
                }
            }

            if (Math.abs(totalH - h) > levelNormal) {
                keyboardVisible = true;
            } else {
                keyboardVisible = false;
            }
            if (touchListener != null) {
                // Posted rather than run directly, so it runs later on the UI thread, after this
                // size change has been handled.
                this.post(new FeedDetailRefreshTask(this));
            }
        }
    }

    public void setTouchListener(TouchInterceptListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public interface KeyboardListener {
        void onKeyboardChanged(boolean shown, int h, int oldH);
    }

}
