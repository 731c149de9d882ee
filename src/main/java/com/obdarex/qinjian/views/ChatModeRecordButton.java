/*
 * An ImageView that turns its own touch stream into record-button steps. A down event reports a
 * press and schedules a delayed long press on the main thread. Moves are reported only after that
 * long press has fired. An up or cancel event either ends the recording or, for a quick tap,
 * reports a click. The long-press flag and the down coordinates are shared state between the touch
 * handler and the delayed runnable.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Hold-to-record button: a press, a long press that starts recording, moves while held (with
 * whether the finger is still over the button) and the release; a short tap is a click. Each
 * screen hears the steps it handles.
 */
public class ChatModeRecordButton extends ImageView {

    /**
     * Every callback has an empty default, so a screen implements only the steps it needs.
     */
    public interface RecordButtonListener {
        /** Long press: recording starts; true if it did. */
        default boolean onRecordLongPress(View v) {
            return false;
        }

        default void onRecordPress(View v) {
        }

        default void onRecordClick(View v) {
        }

        default void onRecordRelease(View v) {
        }

        default void onRecordTouchUp(View v) {
        }

        default void onRecordSlide(View v, int dx, int dy, boolean inside) {
        }

        default void onRecordScroll(View v, int dx, int dy, boolean inside) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordButtonListener listener;
    /**
     * Set by the delayed runnable and cleared on each down, up and cancel event; it decides
     * whether moves are reported and whether a release counts as recording end or as a click.
     */
    private boolean longPressed;
    private float downX, downY;
    /**
     * Runs on the main looper after the long-press timeout. The return value of onRecordLongPress
     * is not read here, and the flag is set even when no listener is present.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (listener != null) {
                listener.onRecordLongPress(ChatModeRecordButton.this);
            }
        }
    };

    public ChatModeRecordButton(Context context) {
        super(context);
    }

    public ChatModeRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatModeRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecordListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    /**
     * Both setters write the same field, so the last one called wins.
     */
    public void setRecordButtonListener(RecordButtonListener listener) {
        this.listener = listener;
    }

    /** Shows the button as recording (selected) or idle. */
    public void setRecordingState(boolean recording) {
        setSelected(recording);
    }

    public void setRecording(boolean recording) {
        setSelected(recording);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or while the button is disabled, the button behaves as a plain
        // ImageView.
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                downX = event.getX();
                downY = event.getY();
                listener.onRecordPress(this);
                // If the finger lifts before the timeout, removeCallbacks on up or cancel drops
                // this runnable, and the press ends as a click.
                handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (longPressed) {
                    // The offsets are measured from the down point, and the inside check uses
                    // view-local coordinates against the current width and height; for example, a
                    // y of -10 means the finger is above the button.
                    int dx = (int) (event.getX() - downX), dy = (int) (event.getY() - downY);
                    boolean inside = event.getX() >= 0 && event.getY() >= 0
                            && event.getX() <= getWidth() && event.getY() <= getHeight();
                    listener.onRecordSlide(this, dx, dy, inside);
                    // Both slide callbacks receive the same values on every move.
                    listener.onRecordScroll(this, dx, dy, inside);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                if (longPressed) {
                    listener.onRecordRelease(this);
                    listener.onRecordTouchUp(this);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onRecordClick(this);
                }
                // Reset so a later move cannot be reported without a new long press.
                longPressed = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
