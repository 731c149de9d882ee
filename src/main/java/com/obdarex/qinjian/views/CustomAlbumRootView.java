/*
 * Recognizes single taps, long presses and vertical flings over a PhotoView-based layout,
 * forwarding taps to a TapListener and collapse or expand changes to a FlingStateListener. Touch
 * events reach a GestureDetector either from dispatchTouchEvent or, in gesture-only mode, from
 * onTouchEvent, never from both. A vertical fling changes the expanded flag only while the photo
 * is at scale 1, and the listener is told only when the flag actually flips.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import uk.co.senab.photoview.PhotoView;

public class CustomAlbumRootView extends RelativeLayout implements GestureDetector.OnGestureListener {


    FlingStateListener flingStateListener;
    private PhotoView photoView;
    private GestureDetector gestureDetector;
    private int touchSlop;
    private int minFlingVelocity;
    private boolean gestureOnly = false;

    private TapListener tapListener;
    /**
     * True after a downward fling and false after an upward one; it starts true, so the first
     * effective upward fling is the first notification.
     */
    boolean expanded = true;

    public CustomAlbumRootView(Context context) {
        super(context);
        init();
    }

    public CustomAlbumRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomAlbumRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(this);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 3;
    }

    public void setFlingStateListener(FlingStateListener flingStateListener) {
        this.flingStateListener = flingStateListener;
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setPhotoView(PhotoView photoView) {
        this.photoView = photoView;
        // Must be called before any fast vertical fling, because onFling reads the scale of
        // photoView.
        this.photoView.setOnScaleListener(new ScaleThresholdListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In gesture-only mode the detector is fed from onTouchEvent instead, so it sees only
        // events that no child consumed.
        if (!gestureOnly) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setGestureOnly(boolean value) {
        gestureOnly = value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (gestureOnly) {
            gestureDetector.onTouchEvent(ev);
            // Consuming the event keeps the rest of the gesture coming here, so the detector sees
            // a full sequence.
            return true;
        } else {
            return super.onTouchEvent(ev);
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
        if (tapListener != null) {
            tapListener.onSingleTap();
        }
        // Always returns false; notifying the listener is the only effect.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (tapListener != null) {
            tapListener.onLongPressed();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Upward when the finger ends more than touchSlop above where it went down: down at y 800
        // and release at y 700 with a slop of 16 gives 100, and the speed must also exceed three
        // times the system minimum.
        if (e1.getY() - e2.getY() > touchSlop
                && Math.abs(velocityY) > minFlingVelocity) {
            //上滑
            if (isAtOriginalScale(photoView.getScale())) {
                if (flingStateListener != null && expanded) {
                    flingStateListener.onFlingStateChanged(false);
                }
                expanded = false;
            }
        } else if (e2.getY() - e1.getY() > touchSlop
                && Math.abs(velocityY) > minFlingVelocity) {
            //下滑
            if (isAtOriginalScale(photoView.getScale())) {
                if (flingStateListener != null && !expanded) {
                    flingStateListener.onFlingStateChanged(true);
                }
                expanded = true;
            }
        }
        return false;
    }

    boolean isAtOriginalScale(float scale) {
        // The tolerance absorbs float drift: a scale of 1.00005 counts as original, 1.001 does
        // not.
        return Math.abs(scale - 1.0f) < 0.0001;
    }

    public interface TapListener {
        void onSingleTap();

        void onLongPressed();
    }

    public interface FlingStateListener {
        void onFlingStateChanged(boolean expanded);
    }
}
