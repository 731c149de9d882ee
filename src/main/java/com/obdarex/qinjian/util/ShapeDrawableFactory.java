package com.obdarex.qinjian.util;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangle backgrounds drawn in code, with the app's line width and corner radii (in
 * pixels of the screen).
 */
public class ShapeDrawableFactory {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static final int lineWidth = Math.max(1, Math.round(1 * DENSITY));
    public static final int smallRadius = Math.round(2 * DENSITY);
    public static final int mediumRadius = Math.round(4 * DENSITY);
    public static final int largeRadius = Math.round(8 * DENSITY);
    /** 圆角与图标半径一致，做成胶囊形 */
    public static final int iconSize = Math.round(16 * DENSITY);

    /** A rectangle with one corner radius, a stroke of strokeWidth (0 for none) and a fill. */
    public static GradientDrawable createRoundedDrawable(int strokeWidth, int strokeColor, int fillColor, float radius) {
        GradientDrawable d = base(strokeWidth, strokeColor, fillColor);
        d.setCornerRadius(radius);
        return d;
    }

    /** The same with a radius per corner: 8 values, x and y for top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable createRoundedDrawableWithRadii(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable d = base(strokeWidth, strokeColor, fillColor);
        d.setCornerRadii(radii);
        return d;
    }

    private static GradientDrawable base(int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(fillColor);
        if (strokeWidth > 0) {
            d.setStroke(strokeWidth, strokeColor);
        }
        return d;
    }
}
