/*
 * An ImageView that, while rounding is on, clips its normal drawing to a rounded rectangle the
 * size of the view. Two setters pick the scale type, one for square crops and one for
 * portrait-versus-landscape photos.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that clips its picture to rounded corners (8 dp) unless told otherwise, and
 * crops feed photos to their box.
 */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean rounded = true;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    /** true: 裁成正方形（居中裁剪）；false: 完整显示 */
    public void setSquareCrop(boolean squareCrop) {
        // This and setPortrait both set only the scale type, so whichever is called last decides
        // it.
        setScaleType(squareCrop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    /** 竖图完整显示在格子里，横图居中裁剪 */
    public void setPortrait(boolean portrait) {
        // Inverted compared with setSquareCrop: true means the whole image fits inside the box,
        // and false means it is centre-cropped.
        setScaleType(portrait ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rounded) {
            super.onDraw(canvas);
            return;
        }
        // At density 3, the 8 dp radius is 24 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // The bounds and path are rebuilt on every draw, so the clip follows size changes.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip from affecting anything drawn on this canvas after the
        // image.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
