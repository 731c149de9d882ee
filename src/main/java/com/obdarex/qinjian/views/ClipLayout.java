/*
 * Hosts an image view and a crop frame from an inflated layout, lets the user drag and pinch the
 * image under the frame, and cuts the framed region out of the bitmap. setBitmap pre-scales the
 * given bitmap so it can cover the frame, then centers it through baseMatrix. onTouch rebuilds
 * baseMatrix from savedMatrix on each move. On release it animates back through Handler messages
 * if the image no longer covers the frame or has grown past ten view widths. getCroppedBitmap
 * turns the frame's overlap with the displayed image into bitmap pixels, and detaching recycles
 * the bitmaps, after which cropping returns null.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClipLayout extends RelativeLayout  implements View.OnTouchListener{

	/**
	 * Starting frame size before init replaces it, and the cap on the longer side of every cropped
	 * bitmap.
	 */
	public static int defaultSize = 600;
	
	private ClipView clipView;
	ImageView imageView;

	// 裁剪框大小
	private int clipWidth = defaultSize;
	private int clipHeight = defaultSize;

	// 原始图片Bitmap
	private Bitmap sourceBitmap;
	private Bitmap previewBitmap;
	
	private DisplayMetrics displayMetrics;
	private Window window;

	/**
	 * The working matrix that gestures, centering and scaleToFit all change; savedMatrix holds its
	 * value from the start of the gesture.
	 */
	Matrix baseMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// 上次有效的 Matrix ，有效是指显示区域全部由图片覆盖
	private Matrix lastValidMatrix = new Matrix();

	private Matrix pendingMatrix = new Matrix();

	/**
	 * 0 is no gesture, 1 is a one-finger drag and 2 is a two-finger pinch.
	 */
	int touchMode = 0;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldSpacing = 1f;


	private boolean needsReset = false;


	int statusBarHeight = 0;
	private boolean firstLayout = true;

	/**
	 * Each animation frame is posted here as a Matrix in msg.obj, with arg1 set to 1 only on the
	 * final frame.
	 */
	private Handler handler = new Handler(new MatrixUpdateCallback(ClipLayout.this));

	public ClipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClipLayout(Context context) {
		super(context);
		init(context);
	}

	public ClipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		displayMetrics = context.getResources().getDisplayMetrics();

		LayoutInflater.from(getContext()).inflate(R.layout.clip_picture_layout,
				this);
		clipView = (ClipView)findViewById(R.id.clipview);
		imageView = (ImageView) findViewById(R.id.src_pic);
		imageView.setOnTouchListener(this);

		// The frame is a square two thirds of the screen width; a 1080 px wide screen gives 720 by
		// 720.
		clipWidth = displayMetrics.widthPixels * 2 / 3;
		clipHeight = displayMetrics.widthPixels * 2 / 3;
		
		clipView.setClipSize(clipWidth, clipHeight);
	}
	
	/**
	 * 设置裁剪框大小
	 * 
	 * @param clipWidth
	 *            裁剪框宽度(单位: px)
	 * @param clipHeight
	 *            裁剪框高度(单位: px)
	 */
	public void setClipSize(int clipWidth, int clipHeight) {
		// Only the frame view changes; clipWidth and clipHeight, which setBitmap and scaleToFit
		// use, keep their values.
		clipView.setClipSize(clipWidth, clipHeight);
	}
	
	/**
	 * Updates only the fields, not the frame view, and ignores a pair where either side is 0.
	 */
	public void setClipSizeIfNonZero(int clipWidth, int clipHeight) {
		if (clipWidth != 0 && clipHeight != 0) {
			this.clipWidth = clipWidth;
			this.clipHeight = clipHeight;
		}
	}
	
	public void resetClip(){
		clipView.reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// A zero height means the layout has not been measured, so centering would use a
		// zero-sized view.
		if (h != 0) {
			centerImageInView(sourceBitmap);
			imageView.setImageMatrix(baseMatrix);
		}
	}
	
	/**
	 * 设置源Bitmap
	 * @param sourceBitmap
	 * @param  window
	 */
	public void setBitmap(Bitmap sourceBitmap, Window window) {
		if (sourceBitmap != null) {
			int  w =sourceBitmap.getWidth();
			int  h =sourceBitmap.getHeight();
			
			QinJianApplication application = QinJianApplication.getInstance2();
			float screenWidth = (float)application.getScreenWidth();
			float screenHeight = (float)application.getScreenHeight();
			float scaleWidth = screenWidth / (float)w;
			float scaleHeight = screenHeight /(float) h;
			// The bitmap is first fitted inside the screen, then raised to at least the factor
			// that makes it cover the frame on both axes. Example: 3000 by 2000 on a 1080 by 1920
			// screen with a 720 frame gives min(0.36, 0.96) = 0.36; the frame needs 0.24 and 0.36,
			// so the scale stays 0.36 and the copy is 1080 by 720.
			float scale = scaleWidth < scaleHeight ? scaleWidth : scaleHeight;

			scaleWidth = clipWidth / (float)w;
			scaleHeight = clipHeight /(float) h;

	        if(scale < scaleHeight)scale=scaleHeight;
	        if(scale<scaleWidth)scale = scaleWidth;
			
			//缩放
	        Matrix tmpMatrix = new Matrix();
	        tmpMatrix.postScale(scale, scale);
			// sourceBitmap becomes the scaled copy; the bitmap passed in is not recycled here.
			this.sourceBitmap  = Bitmap.createBitmap(sourceBitmap, 0, 0, w, h, tmpMatrix, true);
		
			imageView.setImageBitmap(this.sourceBitmap);
			this.window = window;
			centerImageInView(this.sourceBitmap);
			imageView.setImageMatrix(baseMatrix);
			
		}
	}
	
	/**
	 * 回收Bitmap
	 */
	public void recycleBitmaps(){
		// The view is cleared first so it never draws a bitmap after it is recycled.
		imageView.setImageBitmap(null);
		if (this.sourceBitmap != null && !this.sourceBitmap.isRecycled()) {
			this.sourceBitmap.recycle();
			this.sourceBitmap = null;
		}
		
		if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
			this.previewBitmap.recycle();
			this.previewBitmap = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleBitmaps();
	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			
			// Both saved matrices start from the matrix at finger-down, so a drag that ends
			// uncovered is undone back to this point.
			savedMatrix.set(baseMatrix);
			lastValidMatrix.set(baseMatrix);
			startPoint.set(event.getX(), event.getY());
			touchMode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldSpacing = spacing(event);
			// Pointers closer than 10 px are ignored, so the pinch ratio never divides by a
			// near-zero spacing.
			if (oldSpacing > 10f) {
				savedMatrix.set(baseMatrix);
				midPoint(midPoint, event);
				touchMode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1) {
				// Each move starts again from savedMatrix and applies the full offset since
				// finger-down, so errors do not build up across moves.
				baseMatrix.set(savedMatrix);
				baseMatrix.postTranslate(
					event.getX() - startPoint.x,
					event.getY() - startPoint.y
				);

			} else if (touchMode == 2) {
				float scale;
				float newSpacing = spacing(event);
				if (newSpacing > 10f) {
					baseMatrix.set(savedMatrix);
					// The ratio is taken against the spacing at the second finger-down; 200 px
					// growing to 300 px scales by 1.5 about the midpoint.
					scale = (newSpacing / oldSpacing);
					baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);

					// 缩放之后如果图片无法覆盖显示框就不更新 lastValidMatrix
					if (isImageOutsideClip(baseMatrix))
						;
					else
						lastValidMatrix.set(baseMatrix);
				}

			}
			break;
		}

		// 图片未完全覆盖裁剪框时标记需要还原
		if (isImageOutsideClip(baseMatrix)) {
			needsReset = true;

			new Matrix().set(baseMatrix);
		} else {
			needsReset = false;
			pendingMatrix.set(savedMatrix);
		}

		// On release the matrix is not applied directly; the posted animation frames bring the
		// image to the valid or saved matrix.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			
			if (needsReset) {
				needsReset = false;
				//执行动画恢复不合法的操作
				animateMatrix(baseMatrix, lastValidMatrix);
			} 
			else if (isScaledTooLarge(baseMatrix)) {
				animateMatrix(baseMatrix, savedMatrix);
			}
				
		} else {
			imageView.setImageMatrix(baseMatrix);
		}

		// Consuming every event keeps the later move and up events coming to this listener.
		return true;
	}

	/** 多点触控时两个手指之间的距离 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		// Example: pointers at (0,0) and (30,40) are 50 px apart.
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 多点触控时取出中间点坐标 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);

		Log.e("" + event.getX(0), "" + event.getY(0));
		point.set(x / 2, y / 2);
	}
	/** 图片是否没有完全覆盖显示框 */
	private boolean isImageOutsideClip(Matrix matrix) {
		RectF imageRect = getImageRect(matrix);
		// True when the displayed image does not fully contain the frame rectangle.
		return !imageRect.contains(clipView.getClipRect());
	}
	
	/** 抠图 */
	public Bitmap getCroppedBitmap() {
		Rect rect = getCropRect();
		if (rect == null) {
			return null;
		}

		// 对图片做缩放处理
		int clipSize = defaultSize;

		// The longer side is capped at defaultSize; a 900 by 600 crop is scaled by 600/900 to 600
		// by 400, while smaller crops keep scale 1.
		int longerEdge = Math.max(rect.width(), rect.height());
		float scale = 1f;
		if (longerEdge > clipSize) {
			scale = 1f * clipSize / longerEdge;
		}

		Matrix matrix = new Matrix();
		matrix.setRotate(getImageRotation());
		matrix.postScale(scale, scale);

		// 抠图
		Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top,
				rect.width(), rect.height(), matrix, false);

		return bitmap;
	}
	
	/** 获取当前的imageview拿到的原图的bounds。 */
	private Rect getDrawableRect() {
		// Uses the matrix currently on the image view, not baseMatrix, so an animation still in
		// progress affects the result.
		Rect originalRect = imageView.getDrawable().getBounds();

		int w = originalRect.width();
		int h = originalRect.height();

		Matrix matrix = imageView.getImageMatrix();

		float[] values = new float[9];
		matrix.getValues(values);

		Rect rect = new Rect();
		int scaledWidth = (int) (w * values[Matrix.MPERSP_2]);
		int scaledHeight = (int) (h * values[Matrix.MPERSP_2]);
		// The corners are not reordered, so a left greater than right or a top greater than bottom
		// shows a rotation to getImageRotation. Only MSCALE_X is used for both axes. Example:
		// scale 2, translation (10,20) and a 100 by 50 drawable give (10,20,210,120).
		rect.left = (int) values[Matrix.MTRANS_X];
		rect.top = (int) values[Matrix.MTRANS_Y];
		rect.right = (int) (rect.left + scaledWidth * values[Matrix.MSCALE_X]
				+ scaledHeight * values[Matrix.MSKEW_X]);
		rect.bottom = (int) (scaledHeight * values[Matrix.MSCALE_X] + rect.top
				- scaledWidth * values[Matrix.MSKEW_X]);

		return rect;
	}
	
	/**可视化扣图的rect，包含left,top,right,bottom*/
	public Rect getCropRect() {
		// Returns null when no bitmap is set or after recycleBitmaps.
		if (sourceBitmap == null) {
			return null;
		}

		Rect drawableRect = getDrawableRect();
		RectF visiableClipRect = getVisibleClipRect(imageView.getImageMatrix());

		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeight = sourceBitmap.getHeight();

		Point leftTop = findFarthestPoint(new Point(drawableRect.left,
				drawableRect.top), new Point((int) visiableClipRect.left,
				(int) visiableClipRect.top), new Point(
				(int) visiableClipRect.left, (int) visiableClipRect.bottom),
				new Point((int) visiableClipRect.right,
						(int) visiableClipRect.top), new Point(
						(int) visiableClipRect.right,
						(int) visiableClipRect.bottom));

		Point rightBottom = findNearestPoint(new Point(drawableRect.left,
				drawableRect.top), new Point((int) visiableClipRect.left,
				(int) visiableClipRect.top), new Point(
				(int) visiableClipRect.left, (int) visiableClipRect.bottom),
				new Point((int) visiableClipRect.right,
						(int) visiableClipRect.top), new Point(
						(int) visiableClipRect.right,
						(int) visiableClipRect.bottom));

		int drawableWidth = Math.abs(drawableRect.right - drawableRect.left);
		int drawableHeight = Math.abs(drawableRect.bottom - drawableRect.top);

		// Offsets inside the displayed image become fractions of its size, then bitmap pixels.
		// Example: displayed 1080 wide for a 720 px bitmap, a corner 180 px from the left gives
		// 1/6, so 120 px.
		float rectLeft = 1f * Math.abs(leftTop.x - drawableRect.left)
				/ drawableWidth;
		float rectRight = 1f * Math.abs(rightBottom.x - drawableRect.left)
				/ drawableWidth;
		float rectTop = 1f * Math.abs(leftTop.y - drawableRect.top)
				/ drawableHeight;
		float rectBottom = 1f * Math.abs(rightBottom.y - drawableRect.top)
				/ drawableHeight;

		int degree = getImageRotation();
		// At 90 or 270 degrees the screen axes run along the other bitmap axis, so x and y offsets
		// are swapped.
		if (degree == 90 || degree == 270) {
			drawableHeight = Math.abs(drawableRect.bottom - drawableRect.top);
			drawableWidth = Math.abs(drawableRect.right - drawableRect.left);

			rectLeft = 1f * Math.abs(leftTop.y - drawableRect.top)/ drawableHeight;
			rectRight = 1f * Math.abs(rightBottom.y - drawableRect.top)/ drawableHeight;
			rectTop = 1f * Math.abs(leftTop.x - drawableRect.left)/ drawableWidth;
			rectBottom = 1f * Math.abs(rightBottom.x - drawableRect.left)/ drawableWidth;
		}


		return new Rect(
				(int) (rectLeft * bitmapWidth), 
				(int) (rectTop * bitmapHeight),
				(int) (rectRight * bitmapWidth), 
				(int) (rectBottom * bitmapHeight)
				);
	}

	private Point findNearestPoint(Point standard, Point... points) {
		DescDistanceComparator comparator = new DescDistanceComparator(this,
				standard);
		// Arrays.asList is backed by the varargs array, so sorting reorders that array; the first
		// element after sorting by distance to standard is returned.
		List<Point> pointsList = Arrays.asList(points);
		Collections.sort(pointsList, comparator);
		return pointsList.get(0);
	}

	private Point findFarthestPoint(Point standard, Point... points) {
		AscDistanceComparator comparator = new AscDistanceComparator(this,
				standard);
		List<Point> pointsList = Arrays.asList(points);
		Collections.sort(pointsList, comparator);
		return pointsList.get(0);
	}
	
	private int getImageRotation() {
		int degree = 0;

		Rect rect = getDrawableRect(); // LT and RB, to judge points order

		// The order of the raw corners from getDrawableRect picks a quarter turn; any other case
		// counts as 0.
		if (rect.left > rect.right && rect.top < rect.bottom) {
			degree = 90;
		} else if (rect.left > rect.right && rect.top > rect.bottom) {
			degree = 180;
		} else if (rect.left < rect.right && rect.top > rect.bottom) {
			degree = 270;
		} else {
			degree = 0;
		}

		return degree;
	}

	private void updateStatusBarHeight(Window window) {
		if (window == null) {
			return;
		}

		Rect frame = new Rect();
		View decorView = window.getDecorView();
		if (decorView != null) {
			decorView.getWindowVisibleDisplayFrame(frame);
			// The top of the visible display frame is the height taken by the status bar.
			statusBarHeight = frame.top;
		}
	}

	private boolean isScaledTooLarge(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		// Example: with a 1080 px wide view, the image counts as too large once its smaller side
		// passes 10800 px.
		return Math.min(getImageRect(matrix).width(), getImageRect(matrix).height()) > getWidth() * 10f;
	}

	private void scaleToFit(Bitmap bitmap, float screenHeight, float screenWidth) {
		if (bitmap == null) {
			return;
		}

		Matrix matrix = new Matrix();
		// The mapped rectangle is not used below; only the raw bitmap size is compared with the
		// target size.
		matrix.set(baseMatrix);

		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);

		float[] f = new float[9];
		baseMatrix.getValues(f);

		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();

		float bitmapXScale = bitmapWidth - screenWidth;
		float bitmapYScale = bitmapHeight - screenHeight;

		// Scales down by the side with the smaller excess, so the frame stays covered.
		if (bitmapWidth > screenWidth && bitmapHeight > screenHeight) {
			if (bitmapXScale < bitmapYScale) {
				// setScale replaces baseMatrix, dropping any earlier translation. Example: 1200 by
				// 900 against a 720 frame has excesses 480 and 180, so the height factor 0.8 gives
				// 960 by 720.
				baseMatrix.setScale(screenWidth / bitmapWidth, screenWidth
						/ bitmapWidth);
			} else {
				baseMatrix.setScale(screenHeight / bitmapHeight, screenHeight
						/ bitmapHeight);
			}
		}

		if (bitmapWidth < screenWidth && bitmapHeight < screenHeight) {
			// When both sides are smaller the excesses are negative. Example: 400 by 300 gives
			// -320 and -420, so the height factor 2.4 gives 960 by 720 about the top-center pivot.
			// If only one side is larger, baseMatrix is left as it is.
			if (bitmapXScale < bitmapYScale) {
				baseMatrix.setScale(screenWidth / bitmapWidth, screenWidth
						/ bitmapWidth,
						getWidth() / 2,
						0
						);
			} else {
				baseMatrix.setScale(screenHeight / bitmapHeight, screenHeight
						/ bitmapHeight,
						getWidth() / 2,
						0
						);
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs only on the first focus change; by then the view has a size, so scaling and
		// centering use real dimensions.
		if (firstLayout) {
			firstLayout = false;

			scaleToFit(sourceBitmap, clipHeight, clipWidth);
			imageView.setImageMatrix(baseMatrix);

			centerImageInView(sourceBitmap);
			imageView.setImageMatrix(baseMatrix);
		}
	}

	private void centerImageInView(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		updateStatusBarHeight(window);

		Matrix matrix = new Matrix();
		matrix.set(baseMatrix);

		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		float deltaX = 0, deltaY = 0;

		int viewHeight = getHeight();

		// A shorter image is centered; a taller one is pulled up or down to close a gap. Example:
		// view height 1600 and an image 720 tall at top 0 give deltaY 440.
		if (height < viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = getHeight() - rect.bottom;
		}

		int viewWidth = getWidth();
		if (width < viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		} else {
			// When the image overhangs both sides, it moves left by half its overhang on the
			// right; a view 1080 wide with the image at -100 to 1300 gives deltaX -110.
			deltaX = (viewWidth - rect.right) / 2;
		}

		baseMatrix.postTranslate(deltaX, deltaY);
	}

	private void animateMatrix(Matrix current, Matrix target) {
		RectF currentRect = getImageRect(current);
		RectF targetRect = getImageRect(target);

		boolean sameScale = false;
		// Equal widths mean the change was a move only, so only translation is animated; the float
		// test is exact.
		if (currentRect.width() == targetRect.width()) {
			sameScale = true;
		}

		// 修改目标 Matrix，根据显示区域调整偏移量
		if (sameScale) {
			// target is changed in place, so on a reset lastValidMatrix itself takes the adjusted
			// translation.
			adjustTranslation(current, target);
		}

		float[] values = new float[9];
		current.getValues(values);

		int currentX = (int) (values[Matrix.MTRANS_X]);
		int currentY = (int) (values[Matrix.MTRANS_Y]);


		values = new float[9];
		target.getValues(values);
		int targetX = (int) (values[Matrix.MTRANS_X]);
		int targetY = (int) (values[Matrix.MTRANS_Y]);

		if (sameScale) {
			int i = 0;
			for (i = 0; i < 10; i++) {
				// Ten frames 15 ms apart, each with (i+1)/10 of the offset in integer math; an
				// offset of 95 gives 9, 19, 28 and so on up to 95.
				int leftStep = (targetX - currentX) * (i + 1) / 10;
				int topStep = (targetY - currentY) * (i + 1) / 10;
				Matrix matrix = new Matrix(current);
				matrix.postTranslate(leftStep, topStep);
				
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = matrix;
				msg.arg1 = 0;
				handler.sendMessageDelayed(msg, 15 * i);
			}

			Message msg = new Message();
			msg.what = 0;
			msg.obj = new Matrix(target);
			msg.arg1 = 1;
			// The exact target arrives at 150 ms, after the last step at 135 ms, to remove any
			// rounding left over.
			handler.sendMessageDelayed(msg, 150);
		} else {
			float ratioForPerMove = 1f
					/ 10;
			float scaleFactor10 = 1f;

			float actualRatio = targetRect.width() / currentRect.width();

			// A per-frame factor of ratio^(1/10) compounds to the full ratio in ten frames; a
			// ratio of 0.5 gives about 0.933 per frame.
			scaleFactor10 = (float)Math.pow(actualRatio, ratioForPerMove);

			Matrix matrix = new Matrix(current);
		
			for (int i = 0; i < 10; i++) {
				// Scaling is about the last pinch midpoint, so the final target frame also fixes
				// the translation the steps do not reach.
				matrix.postScale(scaleFactor10, scaleFactor10, midPoint.x,
						midPoint.y);
				Matrix matrix1 = new Matrix(matrix);
				
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = matrix1;
				msg.arg1 = 0;
				handler.sendMessageDelayed(msg, 15 * i);
			}

			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = new Matrix(target);
			msg.arg1 = 1;
			handler.sendMessageDelayed(msg, 150);
		}
	}

	private RectF getVisibleClipRect(Matrix matrix) {
		RectF rect = getImageRect(matrix);
		// RectF.intersect leaves the rectangle unchanged when there is no overlap, so the whole
		// image rectangle is returned then.
		rect.intersect(clipView.getClipRect());
		return rect;
	}

	private void adjustTranslation(Matrix currentMatrix, Matrix targetMatrix) {
		// 根据可见区域与裁剪框的相对位置调整目标 Matrix 的平移量

		RectF visiableRect = getVisibleClipRect(currentMatrix);
		RectF clipRect = clipView.getClipRect();

		// True when the overlap has a nonzero area.
		boolean displayAll = visiableRect.width() * visiableRect.height() > 0;

		float[] values = new float[9];
		currentMatrix.getValues(values);

		float[] target = new float[9];
		targetMatrix.getValues(target);

		int horizontal = (int) values[Matrix.MTRANS_X];
		int vertical = (int) values[Matrix.MTRANS_Y];

		// If a corner of the overlap lies strictly inside the frame, the image moves so that
		// corner meets the matching frame corner. Example: frame (180,400,900,1120) with the
		// overlap's top-left at (250,450) shifts by (-70,-50).
		if (containsPoint(clipRect, new PointF(visiableRect.left,
				visiableRect.top))) {
			horizontal += clipRect.left - visiableRect.left;
			vertical += clipRect.top - visiableRect.top;
		} else if (containsPoint(clipRect, new PointF(visiableRect.right,
				visiableRect.top))) {
			horizontal += clipRect.right - visiableRect.right;
			vertical += clipRect.top - visiableRect.top;
		} else if (containsPoint(clipRect, new PointF(visiableRect.left,
				visiableRect.bottom))) {
			horizontal += clipRect.left - visiableRect.left;
			vertical += clipRect.bottom - visiableRect.bottom;
		} else if (containsPoint(clipRect, new PointF(visiableRect.right,
				visiableRect.bottom))) {
			horizontal += clipRect.right - visiableRect.right;
			vertical += clipRect.bottom - visiableRect.bottom;
		} else if (visiableRect.left > clipRect.left
				&& visiableRect.left <= clipRect.right
				&& visiableRect.top <= clipRect.top
				&& visiableRect.bottom >= clipRect.bottom) {
			horizontal += clipRect.left - visiableRect.left;
		} else if (displayAll && visiableRect.right < clipRect.right
				&& visiableRect.right >= clipRect.left
				&& visiableRect.top <= clipRect.top
				&& visiableRect.bottom >= clipRect.bottom) {
			horizontal += clipRect.right - visiableRect.right;
		} else if (displayAll && visiableRect.top > clipRect.top
				&& visiableRect.top <= clipRect.bottom
				&& visiableRect.left <= clipRect.left
				&& visiableRect.right >= clipRect.right) {
			vertical += clipRect.top - visiableRect.top;
		} else if (displayAll && visiableRect.bottom < clipRect.bottom
				&& visiableRect.bottom >= clipRect.top
				&& visiableRect.left <= clipRect.left
				&& visiableRect.right >= clipRect.right) {
			vertical += clipRect.bottom - visiableRect.bottom;
		} else {
			horizontal = (int) target[Matrix.MTRANS_X];
			vertical = (int) target[Matrix.MTRANS_Y];
		}

		// Only the translation entries are written back; the target's scale is kept.
		target[Matrix.MTRANS_X] = horizontal;
		target[Matrix.MTRANS_Y] = vertical;
		targetMatrix.setValues(target);
	}

	private boolean containsPoint(RectF rect, PointF point) {
		// Strict comparisons, so a point on the border is not inside.
		return (point.x < rect.right && point.x > rect.left
				&& point.y < rect.bottom && point.y > rect.top);
	}

	/** 获取图片在矩阵中的 RectF */
	private RectF getImageRect(Matrix matrix) {
		
		RectF rect = new RectF();

		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			// An empty rectangle without a drawable makes every cover test report the image as
			// outside the frame.
			return new RectF(0, 0, 0, 0);
		}

		Rect originalRect = drawable.getBounds();
		int w = originalRect.width();
		int h = originalRect.height();

		float[] values = new float[9];
		matrix.getValues(values);

		Rect tempRect = new Rect();
		int scaledWidth = (int) (w * values[Matrix.MPERSP_2]);
		int scaledHeight = (int) (h * values[Matrix.MPERSP_2]);
		tempRect.left = (int) values[Matrix.MTRANS_X];
		tempRect.top = (int) values[Matrix.MTRANS_Y];
		tempRect.right = (int) (tempRect.left + scaledWidth * values[Matrix.MSCALE_X]
				+ scaledHeight * values[Matrix.MSKEW_X]);
		tempRect.bottom = (int) (scaledHeight * values[Matrix.MSCALE_X] + tempRect.top
				- scaledWidth * values[Matrix.MSKEW_X]);

		// Unlike getDrawableRect, the corners are sorted, so the rectangle is always well ordered
		// whatever the rotation.
		rect.left = Math.min(tempRect.left, tempRect.right);
		rect.top = Math.min(tempRect.top, tempRect.bottom);
		rect.right = Math.max(tempRect.left, tempRect.right);
		rect.bottom = Math.max(tempRect.top, tempRect.bottom);

		return rect;
	}
}
