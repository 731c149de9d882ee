/*
 * A View that draws a light gray full ring and, on top of it, a red arc whose sweep is the ratio
 * of progress to max. Both setters clamp their input and redraw. Measuring defaults to a 20 dp
 * square unless the layout fixes the size.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max (the countdown of a
 * burn-after-reading message).
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        // Max is kept at 1 or more, so the progress / max ratio in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..max; a later smaller setMax does not reclamp a stored value.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 20 dp default (60 px at density 3) applies only where the measure spec leaves the
        // size open.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is an eighth of the shorter side and at least 2 px; for example, a 60 px view
        // gets a 7.5 px stroke.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 8f);
        // The oval is inset by half the stroke so the thick line is not cut off at the view edges.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(0xE5, 0x48, 0x4D));
        // -90 degrees starts the arc at the top; for example, progress 25 of 100 sweeps 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
    }
}
