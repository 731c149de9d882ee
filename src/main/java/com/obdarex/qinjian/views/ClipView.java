package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The crop frame over ClipLayout's image: a centred circle (or, after reset, a rectangle) of the
 * clip size, with the area outside it dimmed.
 */
public class ClipView extends View {
	private int clipWidth;
	private int clipHeight;
	private boolean circle = true;
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path maskPath = new Path();

	public ClipView(Context context) {
		this(context, null);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setClipSize(int clipWidth, int clipHeight) {
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
		invalidate();
	}

	/** Turns the frame into a plain rectangle. */
	public void reset() {
		circle = false;
		invalidate();
	}

	/** The frame in this view's coordinates, centred. */
	public RectF getClipRect() {
		float left = (getWidth() - clipWidth) / 2f;
		float top = (getHeight() - clipHeight) / 2f;
		return new RectF(left, top, left + clipWidth, top + clipHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF clip = getClipRect();
		maskPath.reset();
		maskPath.setFillType(Path.FillType.EVEN_ODD);
		maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (circle) {
			maskPath.addOval(clip, Path.Direction.CW);
		} else {
			maskPath.addRect(clip, Path.Direction.CW);
		}
		canvas.drawPath(maskPath, maskPaint);
		if (circle) {
			canvas.drawOval(clip, borderPaint);
		} else {
			canvas.drawRect(clip, borderPaint);
		}
	}
}
