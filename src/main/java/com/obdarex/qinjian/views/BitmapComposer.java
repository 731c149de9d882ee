package com.obdarex.qinjian.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the handwritten characters out as text: rows of nine cells across the given width, in the
 * order written. Spaces and row fillers keep their cell empty; the trailing input indicator is
 * left out.
 */
public class BitmapComposer {

    static final int COLUMNS = 9;

    private final int width;
    private List<Bitmap> bitmaps;

    public BitmapComposer(Context context, int width, List<Bitmap> bitmaps, PaintView paintView) {
        this.width = width;
        this.bitmaps = new ArrayList<Bitmap>();
        for (Bitmap b : bitmaps) {
            if (!PaintView.isIndicatorBitmap(b)) {
                this.bitmaps.add(b);
            }
        }
    }

    /** The composed image, or null when nothing was written. */
    public Bitmap compose() {
        int count = bitmaps.size();
        if (count == 0 || width < COLUMNS) {
            return null;
        }
        int cell = width / COLUMNS;
        int columns = Math.min(COLUMNS, count);
        int rows = (count + COLUMNS - 1) / COLUMNS;
        Bitmap out = Bitmap.createBitmap(columns * cell, rows * cell, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < count; i++) {
            Bitmap b = bitmaps.get(i);
            if (b == null || b.isRecycled() || PaintView.isLineBitmap(b)) {
                continue;
            }
            int x = (i % COLUMNS) * cell;
            int y = (i / COLUMNS) * cell;
            canvas.drawBitmap(b, null, new Rect(x, y, x + cell, y + cell), null);
        }
        return out;
    }

    public void release() {
        bitmaps = new ArrayList<Bitmap>();
    }
}
