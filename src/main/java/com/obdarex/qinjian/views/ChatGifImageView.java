/*
 * An ImageView that reports a long press to its listener as "show the preview" and the following
 * finger lift or gesture cancel as "hide the preview". It listens to its own long clicks and also
 * watches raw touch events. A shared flag ties the two paths together.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker in the panel. Holding it shows its animated preview through the listener until the
 * finger lifts; a tap is a plain click.
 */
public class ChatGifImageView extends ImageView implements View.OnLongClickListener {

    public interface GifClickListener {
        void showGif(View view);

        void hideGif();

        void onPhizClick(View view);
    }

    private GifClickListener gifListener;
    /**
     * True only between a long press that reached a listener and the next up or cancel event, so
     * hideGif is never called without a preceding showGif.
     */
    private boolean showing;

    public ChatGifImageView(Context context) {
        this(context, null);
    }

    public ChatGifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(this);
    }

    public void setOnGifClickListener(GifClickListener listener) {
        this.gifListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (gifListener == null) {
            // Without a listener, the long press is not consumed and no preview state is set.
            return false;
        }
        showing = true;
        gifListener.showGif(this);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Cancel is included so the preview also closes when a parent takes over the gesture.
        if (showing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            showing = false;
            gifListener.hideGif();
        }
        // Still passed to ImageView so normal click and long-press detection keep working.
        return super.onTouchEvent(event);
    }
}
