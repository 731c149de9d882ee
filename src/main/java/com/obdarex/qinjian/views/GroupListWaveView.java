/*
 * Draws a water-level fill. Two horizontally offset slices of waveBitmap, at different alphas, are
 * stretched across the bottom of the view; maskBitmap is then drawn with DST_IN so only the parts
 * where the mask is opaque stay visible. The drawing happens in an offscreen layer so the mask
 * trims only the wave pixels, not whatever lies behind the view. onDraw draws nothing until both
 * bitmaps are present and not recycled, and it relies on onSizeChanged having stored the view
 * size.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obdarex.qinjian.util.AppUtils;

public class GroupListWaveView extends View {

	private Paint fillPaint;
	
	private Paint redPaint;
	
	private int viewWidth;
	private int viewHeight;
	private int halfWidth;
	
	private Bitmap waveBitmap;
	
	private Bitmap maskBitmap;
	
	private int waveOffset1;
	
	private int waveOffset2;
	
	private int waveShift;
	
	private int progress;
	
	/**
	 * Recomputed from progress on every draw, so this starting value is replaced before it is
	 * used.
	 */
	private int waveLevel = 100;
	
	private PorterDuffXfermode xfermode;
	
	private int smallPadding;
	
	private int largePadding;
	
	private PaintFlagsDrawFilter drawFilter;

    private Rect waveSrcRect;

    private Rect waveDstRect;

    private Rect maskSrcRect;

    private Rect maskDstRect;
	
	public GroupListWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
		
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
		
		smallPadding = AppUtils.dpToPx(1);
		
		largePadding = AppUtils.dpToPx(1.5f);
		
		drawFilter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.DITHER_FLAG);

        waveSrcRect = new Rect();

        waveDstRect = new Rect();

        maskSrcRect = new Rect();

        maskDstRect = new Rect();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (waveBitmap == null || maskBitmap == null
		        || waveBitmap.isRecycled() == true || maskBitmap.isRecycled() == true) {
			return;
		}
		
		canvas.setDrawFilter(drawFilter);
		
		canvas.drawColor(Color.TRANSPARENT);
		
		// Height in pixels of the filled band, scaled from progress by the view's width: with
		// progress 50 and width 198, 50 * 198 / 99 = 100. The multiplication happens before the
		// integer division, so no precision is lost early.
		waveLevel = progress * viewWidth / 99;
		
		// The separate layer makes the DST_IN mask below act only on the two wave passes, not on
		// pixels already drawn beneath this view.
		int saveCount = canvas.saveLayer(0, 0, viewWidth, viewHeight,
                null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		// The source window is halfWidth wide, starts at waveOffset1 + waveShift, and is waveLevel
		// tall from the bitmap top. It is stretched to the full view width, doubling it, and
		// placed as a band of waveLevel rows at the bottom. The second pass differs only in its
		// offset and alpha (70, then 100, out of 255).
		waveSrcRect.set(waveOffset1 + waveShift, 0, waveOffset1 + waveShift + halfWidth, waveLevel);
		waveDstRect.set(0, viewHeight - waveLevel, viewWidth, viewHeight);
		fillPaint.setAlpha(70);
		canvas.drawBitmap(waveBitmap, waveSrcRect, waveDstRect, fillPaint);


		waveSrcRect.set(waveOffset2 + waveShift, 0, waveOffset2 + waveShift + halfWidth, waveLevel);
		waveDstRect.set(0, viewHeight - waveLevel, viewWidth, viewHeight);
		fillPaint.setAlpha(100);
        canvas.drawBitmap(waveBitmap, waveSrcRect, waveDstRect, fillPaint);
		
		// DST_IN keeps the layer's wave pixels only where the mask is opaque, scaled by the mask's
		// alpha; the mask is stretched over the whole view.
		fillPaint.setXfermode(xfermode);

        maskSrcRect.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        maskDstRect.set(0, 0, viewWidth, viewHeight);
		fillPaint.setAlpha(255);

		canvas.drawBitmap(maskBitmap, maskSrcRect, maskDstRect, fillPaint);
		// Reset so the next frame's wave passes draw normally instead of through DST_IN.
		fillPaint.setXfermode(null);
		
		// Composites the masked layer back onto the view's canvas.
		canvas.restoreToCount(saveCount);
	
	}

	/**
	 * 初始化paint对象
	 */
	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setDither(true); //防抖动
		fillPaint.setFilterBitmap(true); //位图过滤
		fillPaint.setAntiAlias(true); //抗锯齿
		
		redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		redPaint.setDither(true);
		redPaint.setColor(Color.RED);
		redPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Used by onDraw as the width of each wave source slice.
		halfWidth = viewWidth / 2;
	}
}
