/*
 * Collects handwritten strokes from touch input and turns them into a 128 by 128 bitmap. Each
 * touch sequence builds two paths at once. One is in view pixels and one is multiplied by scale so
 * the view's longer side maps to 128, while updateBounds widens a bounding box in both coordinate
 * spaces. finishStroke commits both paths to the parallel lists paths and smallPaths and paints
 * the full-size one into the cache bitmap that onDraw shows. exportBitmap crops and centres the
 * strokes from whichever space gives enough detail, scales the crop to 128 by 128, then clears
 * everything through resetOrUndo, which also serves for single-stroke undo.
 */
package com.obdarex.qinjian.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.core.log.Logger;
import com.obdarex.qinjian.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing surface whose state lives in the cache bitmap plus the two stroke lists; the bitmaps
 * are recycled on detach, on export and on every reset or undo, so onDraw must cope with a missing
 * or recycled cache.
 */
public class PaintView extends View {
    /**
     * 默认画笔宽度
     */
    private static float M = 10.0f;
    /**
     * 白板尺寸
     */
    private final int size = 128;
    /**
     * 小尺寸白板
     */
    private final int smallSize = 128;
    /**
     * Usable drawing area, each side capped at the screen size; it clamps the full-size bounding
     * box and sizes the bitmaps made by resetOrUndo and by the small-stroke export.
     */
    private int viewWidth, viewHeight;
    private Paint paint; // 笔
    private Paint bitmapPaint; // 位图画笔(用于将位图绘制到屏幕)
    private Bitmap cacheBitmap; // 缓冲区位图
    /**
     * Only written by exportBitmap and resetOrUndo; onDraw never draws it.
     */
    private Bitmap smallBitmap; // 小尺寸缓冲区位图
    private Canvas cacheCanvas; // 缓冲区画布
    private Canvas smallCanvas; // 小尺寸缓冲区画布

    /**
     * 当前正在画的笔迹路径
     */
    private Path currentPath;
    /**
     * 当前正在画的小尺寸笔迹路径
     */
    private Path smallPath;

    /**
     * 当前笔画前一个坐标
     */
    private float lastX, lastY;
    /**
     * 小尺寸前一个坐标
     */
    private float scaledX, scaledY;

    // 缩放到小尺寸的比例
    private float scale = 1.0f;

    /**
     * True from the first touch down of a drawing until a reset or an undo that empties the lists;
     * exportBitmap returns null while it is false.
     */
    private boolean drawn = false;
    /**
     * 笔迹最左侧
     */
    float boundLeft = 10000.f;
    /**
     * Rightmost stroke x in view pixels; it starts at 0 and the left and top at 10000 so the first
     * point replaces each of them.
     */
    float boundRight = 0.0f;
    /**
     * 笔迹最上面
     */
    float boundTop = 10000.f;
    /**
     * 笔迹最下面
     */
    float boundBottom = 0.0f;

    /**
     * The same bounding box in scaled coordinates, clamped to 0..size; exportBitmap uses it to
     * pick a branch and to centre the small paths.
     */
    private float scaledLeft = 10000.f;
    private float scaledRight = 0.0f;
    private float scaledTop = 10000.f;
    private float scaledBottom = 0.0f;

    /**
     * Committed strokes in view and scaled coordinates; finishStroke appends and undo removes the
     * last entry of each, so one index names one stroke in both lists.
     */
    private List<Path> paths, smallPaths;

    private Resources resources;

    /**
     * Pixels of slack added by computeStart and computeEnd and to the crop sizes in exportBitmap.
     */
    private final int padding = 5;

    Callback callback;

    DrawLimiter limiter;

    boolean readOnly;

    StrokeListener changeListener;

    /**
     * Receives clearMessage, which a touch up queues in read-only mode and any later touch down or
     * move removes before it fires.
     */
    Handler handler;

    final int clearMessage = 1;
    final int delayMillis = 500;

    // 上次touch事件
    int touchState = 0;

    public PaintView(Context context) {
        super(context);
        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new PaintViewHandler(this);
        resources = getResources();
        paths = new ArrayList<>();
        smallPaths = new ArrayList<>();

        // Overwrites the shared static default, so every instance uses the 3.3 dp width once any
        // instance has been built.
        M = AppUtils.dpToPx(3.3f);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true); // 设置防抖动
        paint.setColor(resources.getColor(android.R.color.black));
        paint.setStyle(Paint.Style.STROKE); // 设置描边样式
        paint.setStrokeJoin(Paint.Join.ROUND); // 设置连接处效果
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置笔触效果
        paint.setStrokeWidth(M); // 设置画笔宽度

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = Math.min(QinJianApplication.getInstance2().getScreenWidth(), getWidth());
        viewHeight = Math.min(QinJianApplication.getInstance2().getScreenHeight(), getHeight());

        float xRatio = size * 1.0f / viewWidth;
        float yRatio = size * 1.0f / viewHeight;

        // The smaller ratio wins so the longer side fits size: a 1080 by 600 view gives 0.1185 and
        // 0.2133, so x 1080 maps to 128 and y 600 to about 71.
        scale = Math.min(yRatio, xRatio);

        // A new cache replaces the old one on each size change and redrawPaths repaints committed
        // strokes onto it; the stored paths are not rescaled to the new size.
        cacheBitmap = Bitmap.createBitmap(Math.max(1, Math.min(QinJianApplication.getInstance2().getScreenWidth(), w)),
                Math.max(Math.min(QinJianApplication.getInstance2().getScreenHeight(), h), 1), Bitmap.Config.ARGB_4444); // 根据屏幕大小创建一个缓存区位图
        cacheCanvas = new Canvas(cacheBitmap); // 创建缓冲区画布
        redrawPaths();

    }

    public Bitmap createIndicatorBitmap() {
        // Half as wide as size, which is the width isIndicatorBitmap tests for; the line is drawn
        // at x 15 starting at y M.
        Bitmap bitmap = Bitmap.createBitmap(size / 2, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);
        p.setColor(AppUtils.getResColor(R.color.c3));
        p.setStrokeWidth(2);
        canvas.drawLine(15, M, 15, 150, p);
        return bitmap;
    }

    public static boolean isIndicatorBitmap(Bitmap bitmap) {
        // 64 equals size / 2, the width createIndicatorBitmap produces.
        return bitmap != null && bitmap.getWidth() == 64;
    }

    public static boolean isLineBitmap(Bitmap bitmap) {
        // Width 1 matches both createLineBitmap and createSpacerBitmap, so both count as line
        // bitmaps.
        return bitmap != null && (bitmap.getWidth() == 1 || bitmap.getWidth() == 1);
    }

    /**
     * Same as finishStroke, but any exception it throws is discarded, so callers never see a
     * failure from it.
     */
    public void finishStrokeSafely() {
        try {
            finishStroke();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 将已画笔迹裁剪、居中并缩放为 size x size 的位图，随后清空画板
     *
     * @return Bitmap，未画过时为 null
     */
    public Bitmap exportBitmap() {
        if (!drawn) {
            return null;
        } else {
            // Recycles both caches before drawing anew; in the large-stroke branch the cache stays
            // null until resetOrUndo rebuilds it, which onDraw tolerates.
            releaseBitmaps();

            Logger.d("PaintView", "mLeft:" + boundLeft + ",mTop:" + boundTop + ",mRight:" + boundRight + ",mBottom:" + boundBottom);
            Logger.d("PaintView", "mLeft2:" + scaledLeft + ",mTop2:" + scaledTop + ",mRight2:" + scaledRight + ",mBottom2:" + scaledBottom);

            // Casts truncate and tmpW / 2 is integer division, so the centre is rounded down; dx
            // and dy then move that centre to 64, the middle of a size by size bitmap.
            int tmpW = (int) (scaledRight - scaledLeft);
            int tmpH = (int) (scaledBottom - scaledTop);
            float ex = (tmpW / 2 + scaledLeft);
            float ey = (tmpH / 2 + scaledTop);
            int nex = (int) ex;
            int ney = (int) ey;
            int dx = 64 - nex;
            int dy = 64 - ney;


            Logger.d("PaintView", "tmpW:" + tmpW + ",tmpH:" + tmpH + ",newCx:" + nex + ",newCy:" + ney + ",dx:" + dx + ",dy:" + dy);

            int w = tmpW > tmpH ? tmpW : tmpH;

            Logger.d("PaintView", "bigSide:" + w);

            Bitmap bitmap = null;
            // A side under 32 scaled units would leave too few pixels, so this branch redraws the
            // full-size paths; in a 1080-wide view a 200-pixel stroke scales to about 24 and lands
            // here.
            if (w < 32) {
                // 笔迹较小时，在原尺寸画布上居中后裁剪

                int mw = (int) (boundRight - boundLeft);
                int mh = (int) (boundBottom - boundTop);

                int cx = (int) (boundLeft + mw / 2);
                int cy = (int) (boundTop + mh / 2);

                // Offsets that move the box centre to the view centre, so the crop below can be
                // taken around the middle of the view.
                int dx2 = viewWidth / 2 - cx;
                int dy2 = viewHeight / 2 - cy;

                mw = mw > mh ? mw : mh;

                // With a 1080 by 600 view and a 200-pixel side, tmpX is 440 - 5 = 435 and tmpY is
                // 200 - 5 = 195, and both crop sides are min(225, 210) = 210, a square 5 pixels
                // past the box on each side.
                int tmpX = computeStart((viewWidth - mw) / 2, 0);
                int tmpY = computeStart((viewHeight - mw) / 2, 0);

                double pw = (mw + 4 * padding);

                // 宽度可能会超出boundary。
                int tmpW2 = computeEnd((int) pw, viewWidth - tmpX * 2);
                int tmpH2 = computeEnd((int) pw, viewHeight - tmpY * 2);

                Logger.d("PaintView", "tmpL:" + tmpX + ",tmpT:" + tmpY + ",tmpW:" + tmpW2 + ",tmpH:" + tmpH2);

                cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                cacheCanvas = new Canvas(cacheBitmap);

                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                cacheCanvas.setDrawFilter(pfd);

                // Stroke width grows with the box so it stays visible after the crop is shrunk to
                // 128: a 200 side gives 230 * 5 / 128, about 9 pixels.
                w = mw + 30;
                paint.setStrokeWidth(w * 5.0f / size);
                paint.setAntiAlias(true);
                for (Path p : paths) {
                    // Offset moves the stored paths in place; resetOrUndo clears them right after,
                    // so the shift does not outlive the export.
                    p.offset(dx2, dy2);
                    cacheCanvas.drawPath(p, paint);
                }

                bitmap = Bitmap.createBitmap(cacheBitmap, tmpX, tmpY, tmpW2, tmpH2);
            } else {
                // 使用小尺寸路径绘制
                Logger.d("PaintView", "tmpW:" + tmpW + ",tmpH:" + tmpH);

                // Crop in the 128 space: for w 60, tmpX is 34 - 5 = 29 and both sides are min(70,
                // 128 - 58) = 70.
                int tmpX = computeStart((size - w) / 2, 0);
                int tmpY = computeStart((size - w) / 2, 0);

                double pw = (w + padding);
                int tmpW2 = computeEnd((int) pw, size - tmpX * 2);
                int tmpH2 = computeEnd((int) pw, size - tmpY * 2);

                Logger.d("PaintView", "tmpL:" + tmpX + ",tmpT:" + tmpY + ",tmpW:" + tmpW2 + ",tmpH:" + tmpH2);

                smallBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
                smallCanvas = new Canvas(smallBitmap);

                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                smallCanvas.setDrawFilter(pfd);
                // Stroke width from the padded side: w 60 becomes 65, giving 65 * 5 / 128, about
                // 2.5 units before the crop is scaled up.
                w = w + padding;
                paint.setStrokeWidth(w * 5.0f / size);
                paint.setAntiAlias(true);
                for (Path p : smallPaths) {
                    // dx and dy centre the scaled strokes at 64, which the centred crop above
                    // assumes.
                    p.offset(dx, dy);
                    smallCanvas.drawPath(p, paint);
                }

                bitmap = Bitmap.createBitmap(smallBitmap, tmpX, tmpY, tmpW2, tmpH2);
            }
            Bitmap output = null;
            if (bitmap != null) {
                // Stretches the square crop to size by size with filtering; the crop is recycled
                // only when the scaled result differs from it by hashCode and it is not already
                // recycled.
                output = Bitmap.createScaledBitmap(bitmap, size, size, true);
                if (bitmap.hashCode() != output.hashCode() && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Export consumes the drawing: all strokes are cleared, and a listener, if set and
                // not read-only, is told false.
                resetOrUndo(true);

                invalidate();

                // Restores the default width changed above, so later strokes and redraws use it.
                paint.setStrokeWidth(M);
            }

            return output;
        }
    }

    /**
     * Called by export, reset and detach; it also cancels any queued clearMessage.
     */
    public void releaseBitmaps() {
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        if (smallBitmap != null && !smallBitmap.isRecycled()) {
            smallBitmap.recycle();
            smallBitmap = null;
        }

        handler.removeMessages(clearMessage);
    }

    private int computeStart(int a, int b) {
        // Returns a - padding when that is above b, else 0; with b 0 this is max(a - 5, 0), so a
        // crop never starts left of or above the bitmap.
        return b < (a - padding) ? a - padding : 0;
    }

    private int computeEnd(int a, int b) {
        // Returns a + padding capped at b, so a crop side never runs past the room left after the
        // start offset on both sides.
        return b > (a + padding) ? a + padding : b;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchState = MotionEvent.ACTION_DOWN;
                // Without a limiter every touch may draw; when it refuses, the toast shows, and
                // returning false on a down means the rest of this gesture is not delivered to
                // this view.
                boolean count = limiter != null ? limiter.canDraw() : true;

                if (!count) {
                    ToastUtils.show(String.format(getResources().getString(R.string.handwrite_input_toomuch),
                            Integer.valueOf(36)));
                    return count;
                }

                // Starts new paths at the touch point; removing the message stops a queued clear
                // from firing mid-stroke.
                touchDown(x, y);
                invalidate();
                handler.removeMessages(clearMessage);
                if (!readOnly && changeListener != null) {
                    changeListener.onStrokeChanged(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchState = MotionEvent.ACTION_MOVE;
                // Moves are skipped only when a limiter is set and canDraw returns false.
                if (limiter != null && !limiter.canDraw()) {
                    break;
                }
                touchMove(x, y);
                invalidate();
                handler.removeMessages(clearMessage);
                break;
            case MotionEvent.ACTION_UP:
                // A tap without movement is never committed, and a cancelled gesture falls to
                // default and is not committed either.
                if (touchState == MotionEvent.ACTION_MOVE) {
                    // 有过move操作才finishStroke
                    finishStroke();
                    invalidate();
                }
                // Read-only views queue clearMessage after delayMillis; a new touch within that
                // time removes it.
                if (readOnly)
                    handler.sendEmptyMessageDelayed(clearMessage, delayMillis);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The cache may have been recycled by export or reset, or not made yet before the first
        // size change.
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            return;
        }

        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
        // The stroke in progress is drawn live from its path; after finishStroke it stays set and
        // is drawn again over its copy in the cache until the next touch down or reset.
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    private void touchDown(float x, float y) {
        currentPath = new Path();
        currentPath.moveTo(x, y);
        smallPath = new Path();
        // The scaled path starts at the same point times scale, so both paths describe one stroke.
        smallPath.moveTo(scale * x, scale * y);
        // Bounds reset only at the first stroke of a drawing, so they enclose all strokes until
        // the next reset.
        if (!drawn) {
            resetBounds();
            drawn = true;
        }
        updateBounds(x, y);
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Moves under 4px add no segment and leave lastX and lastY in place, so a slow drag adds a
        // segment once it has moved 4px from the last point.
        if (dx >= 4 || dy >= 4) {
            // Each segment is a quadratic curve with the previous sample as control point, ending
            // at the midpoint to the new sample, which smooths corners; finishStroke closes the
            // gap to the last sample.
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            smallPath.quadTo(scaledX, scaledY, (scale * x + scaledX) / 2, (scale * y + scaledY) / 2);
            updateBounds(x, y);
        }
    }

    private void resetBounds() {
        boundLeft = 10000.f;
        boundRight = 0.0f;
        boundTop = 10000.f;
        boundBottom = 0.0f;
        scaledLeft = 10000.f;
        scaledRight = 0.0f;
        scaledTop = 10000.f;
        scaledBottom = 0.0f;
    }

    private void updateBounds(float x, float y) {
        // Also records the previous point in both spaces, which touchMove and finishStroke read.
        lastX = x;
        lastY = y;
        if (lastX < boundLeft) {
            boundLeft = lastX;
        }
        // Clamping keeps the full-size box inside 0..viewWidth and 0..viewHeight; the scaled box
        // below is kept inside 0..size.
        if (boundLeft < 0) {
            boundLeft = 0;
        }
        if (lastX > boundRight) {
            boundRight = lastX;
        }
        if (boundRight > viewWidth) {
            boundRight = viewWidth;
        }
        if (lastY < boundTop) {
            boundTop = lastY;
        }
        if (boundTop < 0) {
            boundTop = 0;
        }
        if (lastY > boundBottom) {
            boundBottom = lastY;
        }
        if (boundBottom > viewHeight) {
            boundBottom = viewHeight;
        }

        scaledX = scale * x;
        scaledY = scale * y;
        if (scaledX < scaledLeft) {
            scaledLeft = scaledX;
        }
        if (scaledLeft < 0) {
            scaledLeft = 0;
        }
        if (scaledX > scaledRight) {
            scaledRight = scaledX;
        }
        if (scaledRight > size) {
            scaledRight = size;
        }
        if (scaledY < scaledTop) {
            scaledTop = scaledY;
        }
        if (scaledTop < 0) {
            scaledTop = 0;
        }
        if (scaledY > scaledBottom) {
            scaledBottom = scaledY;
        }
        if (scaledBottom > size) {
            scaledBottom = size;
        }
    }

    private void finishStroke() {
        if (currentPath != null && cacheCanvas != null && paths != null && !currentPath.isEmpty()) {
            // quadTo ended at a midpoint, so this line reaches the last sample before the path is
            // painted into the cache and stored.
            currentPath.lineTo(lastX, lastY);
            cacheCanvas.drawPath(currentPath, paint);
            paths.add(currentPath);
        }

        // The scaled path is only stored here, never painted; exportBitmap draws it.
        if (smallPath != null && smallPaths != null && !smallPath.isEmpty()) {
            smallPath.lineTo(scaledX, scaledY);
            smallPaths.add(smallPath);
        }
    }

    public boolean isDrawn() {
        return drawn;
    }

    /**
     * 撤销一笔；reset为true或没有笔画时清空全部
     */
    public boolean resetOrUndo(boolean reset) {
        // Returns true only when every stroke was cleared.
        boolean result = false;

        releaseBitmaps();

        // Fresh empty bitmaps, so after an undo the cache holds only what redrawPaths repaints
        // below.
        cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        cacheCanvas = new Canvas(cacheBitmap);

        smallBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        smallCanvas = new Canvas(smallBitmap);

        // Drops any stroke in progress without committing it.
        if (currentPath != null) {
            currentPath.reset();
            currentPath = null;
        }

        if (smallPath != null) {
            smallPath.reset();
            smallPath = null;
        }

        invalidate();

        if (!readOnly && changeListener != null) {
            // Reports false when reset is set or at most one stroke exists, which undo will remove.
            // This happens before the reset check.
            if (reset || paths.size() <= 1) {
                changeListener.onStrokeChanged(false);
            } else {
                changeListener.onStrokeChanged(true);
            }
        }

        if (paths.size() == 0 || reset) {
            drawn = false;
            paths.clear();
            smallPaths.clear();
            result = true;
            return result;
        } else {
            // Removes the newest stroke from both lists at the same index, keeping them aligned.
            paths.remove(paths.size() - 1);
            smallPaths.remove(smallPaths.size() - 1);
            if (paths.size() != 0) {
                drawn = true;
            } else {
                drawn = false;
            }

            redrawPaths();
        }

        return result;
    }

    private void redrawPaths() {
        // Paints with the current paint, so the stroke width in effect at the time of the call
        // applies to every stroke.
        for (int i = 0; i < paths.size(); i += 1) {
            cacheCanvas.drawPath(paths.get(i), paint);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Bitmap createLineBitmap() {
        return Bitmap.createBitmap(1, size, Bitmap.Config.ARGB_4444);
    }

    public Bitmap createSpacerBitmap() {
        return Bitmap.createBitmap(1, size, Bitmap.Config.ARGB_4444);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the bitmaps before detaching; a later size change recreates the cache.
        releaseBitmaps();
        super.onDetachedFromWindow();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setLimiter(DrawLimiter limiter) {
        this.limiter = limiter;
    }

    public void setChangeListener(StrokeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface Callback {

    }

    /**
     * Consulted on each touch down and move; a false return blocks new strokes and new points.
     */
    public interface DrawLimiter {
        void commitPaint();

        boolean canDraw();
    }

    public interface StrokeListener {
        /**
         * Called with true on a touch down and, from resetOrUndo, with whether strokes remain;
         * never called while read-only.
         */
        void onStrokeChanged(boolean hasData);
    }

}
