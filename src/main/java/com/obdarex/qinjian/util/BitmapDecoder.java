package com.obdarex.qinjian.util;

import com.obdarex.core.log.Logger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.qinjian.QinJianApplication;

/**
 *
 * 对photo进行利于屏幕显示的压缩，避免出现内存溢出
 */
public class BitmapDecoder {
    /**
     * 计算合适的比例
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Always a power of two and at least 1; it stays 1 when the image already fits.
        int inSampleSize = 1;

        // Example: 4000×3000 with a request of 960×720 gives halves of 2000×1500. The loop goes
        // 1→2→4 and stops because 1500/4=375 ≤ 720, so decoding yields about 1000×750.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * @param sourceFile
     *            :图片文件路径
     * @param reqWidth
     *            : 请求的宽度
     * @param reqHeight
     *            ：请求的高度
     * @param inPreferredConfig
     *            ：解码使用的像素格式
     * @return
     */
    public Bitmap decodeSampledBitmap(String sourceFile, int reqWidth, int reqHeight, Bitmap.Config inPreferredConfig) {
        // First decode with inJustDecodeBounds=true to check dimensions
        boolean needScale = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile, options);

        // Calculate inSampleSize
        // 是否需要缩放
        if (options.outWidth > reqWidth || options.outHeight > reqHeight) {
            needScale = true;

            // 防止Bitmap解析OOM，先按等比例计算目标尺寸
            // 解决方案：
            // 1.横着的照片，宽度为请求宽度，高度为该宽度*原始的比例
            // 2.竖着的照片，高度为请求高度，宽度为该高度*原始的比例
            int nReqWidth = reqWidth;
            int nReqHeight = reqHeight;
            // Landscape keeps reqWidth and derives the height; otherwise reqHeight is kept and the
            // width derived, unless that width exceeds reqWidth, in which case reqWidth is kept and
            // the height derived. With 960×1280, 4000×3000 becomes 960×720, 3000×4000 becomes
            // 960×1280, and 2000×2000 becomes 960×960.
            if (options.outWidth > options.outHeight) {
                double scale = (double) options.outHeight / (double) options.outWidth;
                nReqHeight = (int) (reqWidth * scale);
            } else {
                double scale = (double) options.outWidth / (double) options.outHeight;
                nReqWidth = (int) (reqHeight * scale);
                if (nReqWidth > reqWidth) {
                    nReqWidth = reqWidth;
                    nReqHeight = (int) (reqWidth / scale);
                }
            }
            // The fitted size is reused for the exact scale after sampling.
            reqWidth = nReqWidth;
            reqHeight = nReqHeight;
            options.inSampleSize = calculateInSampleSize(options, nReqWidth, nReqHeight);
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = inPreferredConfig;

        Bitmap ret = null;
        // An OutOfMemoryError is logged and yields null rather than propagating.
        try {
            ret = BitmapFactory.decodeFile(sourceFile, options);
        } catch (OutOfMemoryError e) {
            Logger.e("Image", "decodeSampledBitmapFromResource", e);
        }

        // Images already within the request are returned as decoded, without scaling.
        if (!needScale || ret == null) {
            return ret;
        }
        return scaleBitmap(ret, reqWidth, reqHeight);
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, false);

        // Release the old bitmap if already changed.
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * 获取用于上传的照片尺寸：宽度、高度、最大尺寸
     *
     * @return
     */
    public static int[] getPhotoSize() {

        int screenWidth = QinJianApplication.getInstance2().getResources().getDisplayMetrics().widthPixels;

        // Example: a 1080-pixel-wide screen gives 864, then 864*9/16 = 486, with maxSize fixed at
        // 1280.
        int reqWidth = screenWidth * 4 / 5;
        int reqHeight = reqWidth * 9 / 16;
        int maxSize = 1280;

        return new int[] { reqWidth, reqHeight, maxSize };
    }
}
