/*
 * Text view that draws a dashed rule under each full text line that fits inside its vertical
 * padding, running between the left and right padding, and then paints the text on top.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdarex.qinjian.R;

public class LineTextView extends TextView {

    private Paint linePaint;

    public LineTextView(Context context) {
        super(context);
        initPaint();
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Prepares a light_white stroke paint; onDraw builds and uses its own local paint with the
     * dash effect.
     */
    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.light_white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.light_white));
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 5);
        // 设置画笔的画出的线为虚线
        linePaint.setPathEffect(effects);
        int start = 0;
        int end = this.getWidth();
        int paddingTop = this.getPaddingTop();
        int paddingBottom = this.getPaddingBottom();
        int paddingLeft = this.getPaddingLeft();
        int paddingRight = this.getPaddingRight();
        int height = this.getHeight();
        // 行高
        int lineHeight = this.getLineHeight();
        // 行间距
        int lineSpacingExtra = (int) this.getLineSpacingExtra();
        // 总线数
        int count = (height - paddingTop - paddingBottom) / lineHeight;
        for (int i = 0; i < count; i++) {
            // Each rule is raised by half the extra line spacing. Example: line height 40,
            // paddingTop 10 and spacing extra 8 put the first rule at 40 + 10 - 4 = 46.
            int baseline = (i + 1) * lineHeight + paddingTop - lineSpacingExtra / 2;
            canvas.drawLine(start + paddingLeft, baseline, end - paddingRight, baseline, linePaint);
        }
        // The text is drawn after the rules so it stays on top.
        super.onDraw(canvas);
    }
}
