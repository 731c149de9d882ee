/*
 * Forwards the size and layout callbacks of a RelativeLayout to optional listeners, each set
 * through its own setter. Both overrides call the superclass first, so each listener sees the
 * finished size or the finished child positions.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class JyRelativeLayout extends RelativeLayout {

    public JyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JyRelativeLayout(Context context) {
        super(context);
    }

    private SizeChangedListener sizeChangedListener;
    private LayoutListener layoutListener;

    public interface SizeChangedListener {
        public void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    public interface LayoutListener {
        public void onLayoutChanged(boolean changed, int l, int t, int r, int b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != sizeChangedListener) {
            // Called on every size change, including the first one from zero size when the view is
            // first laid out.
            sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (null != layoutListener) {
            // Also called when changed is false, so a listener that cares only about real moves
            // must check that flag itself.
            layoutListener.onLayoutChanged(changed, l, t, r, b);
        }
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        // A later call replaces the earlier listener, and passing null stops the callbacks.
        this.sizeChangedListener = sizeChangedListener;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }
}
