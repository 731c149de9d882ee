package com.obdarex.qinjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.obdarex.core.CoreApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap sizes, decoding, masking and JPEG files for the image and camera screens.
 */
public class BitmapUtil {

    /** 图片尺寸规格（参与生成网络地址的 variant），从小到大 */
    private static final int[] BUCKETS = {120, 240, 480, 960};

    /** Parses "宽*高", e.g. "640*480"; anything else gives 0×0. */
    public static Point parseSizeString(String size) {
        Point p = new Point();
        if (size != null) {
            String[] parts = size.split("\\*");
            if (parts.length == 2) {
                try {
                    p.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException e) {
                    p.set(0, 0);
                }
            }
        }
        return p;
    }

    /** The smallest size bucket that holds size, or 0 (the original) above the largest. */
    public static int snapToBucket(int size) {
        for (int bucket : BUCKETS) {
            if (size <= bucket) {
                return bucket;
            }
        }
        return 0;
    }

    /** Scales width × height to fit within bound × bound, keeping the ratio; 0 sizes give a square. */
    public static Point fitSizeWithBounds(int width, int height, int bound) {
        if (width <= 0 || height <= 0) {
            return new Point(bound, bound);
        }
        float scale = Math.min((float) bound / width, (float) bound / height);
        return new Point(Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)));
    }

    /** The display size of a sticker image: fitted within 120 dp. */
    public static Point computeFittedSize(int width, int height) {
        return fitSizeWithBounds(width, height, AppUtils.dpToPx(120));
    }

    /** The size an image of imageW × imageH takes when centred inside viewW × viewH. */
    public static Point computeFitSize(int viewW, int viewH, int imageW, int imageH) {
        if (imageW <= 0 || imageH <= 0) {
            return new Point(viewW, viewH);
        }
        float scale = Math.min((float) viewW / imageW, (float) viewH / imageH);
        return new Point(Math.round(imageW * scale), Math.round(imageH * scale));
    }

    /**
     * Scales down so the longer side is at most maxResolution; null stays null. A bound of 0 (none
     * given, as LinkParser reads an empty one) keeps the size.
     */
    public static Bitmap scaleBitmapToFit(int maxResolution, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (maxResolution <= 0 || Math.max(w, h) <= maxResolution) {
            return bitmap;
        }
        Point p = fitSizeWithBounds(w, h, maxResolution);
        return Bitmap.createScaledBitmap(bitmap, p.x, p.y, true);
    }

    public static String createTempJpegPath() {
        File dir = CoreApplication.getInstance().getCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes camera JPEG bytes fitted within width × height, cuts off the clip pixels (of a view
     * width wide) that the camera view's preview hid above and below it, and saves the result at
     * path. Returns null when the bytes don't decode.
     */
    public static Bitmap loadAndCacheBitmap(byte[] data, String path, int width, int height, int clip) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, width, height);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap == null) {
            return null;
        }
        int cut = width > 0 ? Math.round(clip * (float) bitmap.getWidth() / width) : 0;
        if (cut > 0 && bitmap.getHeight() > 2 * cut) {
            bitmap = Bitmap.createBitmap(bitmap, 0, cut, bitmap.getWidth(), bitmap.getHeight() - 2 * cut);
        }
        saveBitmapAsJpeg(bitmap, path);
        return bitmap;
    }

    /**
     * Decodes a file sampled down to about maxHeight and, when rotate is set, turned by
     * orientation degrees.
     */
    public static Bitmap decodeFileScaled(String path, int maxHeight, boolean rotate, int orientation, Bitmap.Config config) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = sampleSize(opts.outWidth, opts.outHeight, maxHeight, maxHeight);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = config;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null || !rotate) {
            return bitmap;
        }
        return rotate(bitmap, orientation);
    }

    /** Draws a (nine-patch) drawable resource at width × height. */
    public static Bitmap decodeNinePatch(int resId, int width, int height, int radius) {
        Drawable d = CoreApplication.getInstance().getResources().getDrawable(resId);
        Bitmap out = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, out.getWidth(), out.getHeight());
        d.draw(new Canvas(out));
        return out;
    }

    /** src centre-cropped to the mask's size, kept only where the mask is opaque. */
    public static Bitmap maskCenterCrop(Bitmap mask, Bitmap src, int radius) {
        return maskWithCrop(mask, src, radius, false);
    }

    public static Bitmap maskWithCrop(Bitmap mask, Bitmap src, int radius, boolean recycleMask) {
        if (mask == null || src == null) {
            return src;
        }
        int w = mask.getWidth(), h = mask.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        int cw = Math.round(w / scale), ch = Math.round(h / scale);
        int left = (src.getWidth() - cw) / 2, top = (src.getHeight() - ch) / 2;
        canvas.drawBitmap(src, new Rect(left, top, left + cw, top + ch), new Rect(0, 0, w, h), paint);
        if (recycleMask) {
            mask.recycle();
        }
        return out;
    }

    private static int sampleSize(int w, int h, int reqW, int reqH) {
        int sample = 1;
        if (reqW <= 0 || reqH <= 0) {
            return sample;
        }
        while (w / (sample * 2) >= reqW && h / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
