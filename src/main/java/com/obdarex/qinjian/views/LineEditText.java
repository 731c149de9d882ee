/*
 * Edit text that draws dashed horizontal rules beneath its text, one for each full text line that
 * fits between the top and bottom padding.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.obdarex.qinjian.R;

public class LineEditText extends EditText {

    public LineEditText(Context context) {
        super(context);
        setupPaint();
    }

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    private void setupPaint() {
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.light_white));
        // Dashes and gaps are 5 units each, and the pattern starts 5 units in.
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
        // Example: height 200, padding 10 top and bottom, and line height 40 give count 4, with
        // rules at y 50, 90, 130 and 170; integer division drops any partial last line.
        for (int i = 0; i < count; i++) {
            int baseline = (i + 1) * lineHeight + paddingTop;
            // Rules start at x 0, so they run under the left padding, and they stop at the right
            // padding.
            canvas.drawLine(start, baseline, end - paddingRight, baseline, linePaint);
        }
        // The rules are drawn first so that the text paints over them.
        super.onDraw(canvas);
    }
}
