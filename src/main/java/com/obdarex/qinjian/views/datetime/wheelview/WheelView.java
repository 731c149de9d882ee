/*
 * Draws a vertical wheel of adapter strings, with the current item centred, drawn in black and
 * followed by the label, and its neighbours drawn in grey above and below. Touch drags build up a
 * pixel offset. Each full item height moves the current item by one, and on release the wheel
 * snaps to the nearest item. Every change goes through setCurrentItem, which wraps or clamps the
 * index and tells the changing listeners, so drags and code calls follow the same rules.
 */
package com.obdarex.qinjian.views.datetime.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items: the current item sits in the middle, dragging moves it by
 * one item per item height, and changing listeners hear every change.
 */
public class WheelView extends View {

    /** 文字大小（像素），0 时为 18 sp */
    public int mTextSize;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private String label = "";
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The y position of the last touch event, used to measure each move.
     */
    private float lastY;
    /**
     * The pixel offset not yet turned into whole item steps. It stays between minus and plus one
     * item height during a drag and is reset to 0 on release.
     */
    private float dragged;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        // The current index is kept even when the new adapter has fewer items; callers wrap it.
        this.adapter = adapter;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * With no adapter or no items, the index is only kept non-negative and no listener is called.
     * Otherwise cyclic wheels wrap it and others clamp it. For example, with 12 items, -1 becomes
     * 11 when cyclic and 0 when not, and 15 becomes 3 when cyclic and 11 when not.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            currentItem = Math.max(0, index);
            return;
        }
        int count = adapter.getItemsCount();
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A copy is walked, so a listener that adds or removes listeners while being told does
            // not disturb the loop.
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private float textSize() {
        // Without an explicit size, the text is 18 sp turned into pixels by the scaled density.
        return mTextSize > 0 ? mTextSize : 18 * getResources().getDisplayMetrics().scaledDensity;
    }

    private int itemHeight() {
        // Each row is twice the text size tall. For example, 36 px text gives 72 px rows.
        return (int) (textSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is enough for visibleItems rows, and the wanted width is four text
        // sizes, unless the parent's measure spec decides otherwise.
        int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
        int width = resolveSize((int) (textSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize());
        paint.setTextAlign(Paint.Align.CENTER);
        // One more row than half the visible count is drawn on each side. For example, 5 visible
        // items give rows -3 to 3, so rows sliding in during a drag are already painted.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Each row centre sits at i item heights from the middle and moves with the drag
            // offset. Subtracting half of descent plus ascent centres the glyphs on that point.
            float y = centerY + i * h + dragged - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(i == 0 ? text + label : text, getWidth() / 2f, y, paint);
        }
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // The parent is asked not to intercept, so a wheel inside a scrolling container
                // keeps the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // For example, with 72 px rows, a 150 px downward drag gives 2 steps. The current
                // item moves back by 2, and the 6 px left over stays in dragged.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    setCurrentItem(currentItem - steps);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A leftover of more than half a row moves one more item in the drag's direction.
                // For example, 40 px against a 36 px half row moves back by one, while 6 px
                // changes nothing.
                if (Math.abs(dragged) > itemHeight() / 2f) {
                    setCurrentItem(currentItem - (int) Math.signum(dragged));
                }
                dragged = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
