/*
 * Prepares local images for upload by writing a processed copy into the cache directory and
 * recording its path and pixel size. MediaUtils.getMediaType chooses the branch: -1 is rejected, 2
 * is treated as a GIF and copied unchanged if it is at most 3 MiB, and anything else is decoded
 * down-sampled through loadScaledBitmap and re-saved as JPEG. prepareImageUpload writes the
 * results back into a GroupPhoto and returns an error string or null; prepareImageUploadPaths
 * returns the same results in a three-slot array. Cache file names are the current millisecond
 * timestamp with .gif or .jpg.
 */
package com.obdarex.qinjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.GroupPhoto;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.sdk.util.FileUtils;

public class LinkParser {
    /**
     * 上传前处理图片:等比例压缩图片或复制gif至缓存目录,并记录新路径和图片尺寸
     * @param image
     * @return 错误信息,成功时为null
     */
    public static String prepareImageUpload(GroupPhoto image) {
        String errorMsg = null;
        String imagePath = image.getImgUrl();
        String imageSize = null;
        String newImagePath = null;
        int mediaKind = MediaUtils.getMediaType(imagePath);
        // On -1 the photo is left unchanged and only the error message is returned.
        if(mediaKind == -1) {
            //文件格式错误
            errorMsg = QinJianApplication.getInstance2().getResources().getString(R.string.feed_upload_error_nofile);
        } else {
            if(mediaKind == 2) {
                // 3 * 1024 * 1024 is 3,145,728 bytes; a larger GIF returns the error before
                // anything is copied or written back.
                if(FileUtils.getFileLength(imagePath) > 3 * 1024 * 1024) {
                    errorMsg = QinJianApplication.getInstance2().getResources().getString(R.string.chat_giftobig);
                    return errorMsg;
                }
                //gif
                newImagePath = CachePathResolver.getCacheDir() + "/" + System.currentTimeMillis() + ".gif";
                // The size is read from the source file's header, not from the copy.
                imageSize = getImageSize(imagePath);
                //复制gif图片
                if(FileUtils.copyFile(imagePath, newImagePath)) {
                    imagePath = newImagePath;
                }
            } else {

                // The thumbnail URL field is read as an integer resolution limit; empty text gives
                // 0, and non-numeric text throws NumberFormatException out of this method.
                String maxResoluationStr = image.getThumbUrl();
                int maxResoluation = 0;
                if (!TextUtils.isEmpty(maxResoluationStr)){
                    maxResoluation = Integer.parseInt(maxResoluationStr);
                }
                //加载图片,等比例压缩
                Bitmap bp =  loadScaledBitmap(imagePath);
                //按maxResoluation压缩图片
                Bitmap bmp = BitmapUtil.scaleBitmapToFit(maxResoluation, bp);

                imagePath = CachePathResolver.getCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
                if(bp != null) {
                    // The stored size and the saved JPEG both come from bmp, so the recorded
                    // dimensions are the ones after the second scaling step.
                    imageSize = bmp.getWidth() + "*" + bmp.getHeight();
                    BitmapUtil.saveBitmapAsJpeg(bmp, imagePath);
                } else {
                    errorMsg = QinJianApplication.getInstance2().getResources().getString(R.string.feed_upload_error_nofile);
                    return errorMsg;
                }
            }
            // Reached on both success paths; errorMsg is still null here.
            image.setImgUrl(imagePath);
            image.setImgSize(imageSize);
        }

        return errorMsg;
    }
    /**
     * 上传前处理图片:复制gif或等比例压缩图片至缓存目录.
     * @param path
     * @return [0]新路径, [1]图片尺寸, [2]错误信息
     */
    public static String[] prepareImageUploadPaths(String path) {
        String imagePath = path;
        // Slots: [0] new path, [1] size as width*height, [2] error message; on an error return,
        // [0] and [1] stay null.
        String[] imagePaths = new String[3];
        String imageSize = null;
        String newImagePath = null;
        int mediaKind = MediaUtils.getMediaType(imagePath);
        if(mediaKind == -1) {
            //文件格式错误
            imagePaths[2] = QinJianApplication.getInstance2().getResources().getString(R.string.feed_upload_error_nofile);
        } else {
            if(mediaKind == 2) {
                if(FileUtils.getFileLength(imagePath) > 3 * 1024 * 1024) {
                    imagePaths[2] = QinJianApplication.getInstance2().getResources().getString(R.string.chat_giftobig);
                    return imagePaths;
                }
                //gif
                newImagePath = CachePathResolver.getCacheDir() + "/" + System.currentTimeMillis() + ".gif";
                
                imageSize = getImageSize(imagePath);
                //复制gif图片
                if(FileUtils.copyFile(imagePath, newImagePath)) {
                    imagePath = newImagePath;
                }
            } else {
                //加载图片,等比例压缩
                Bitmap bp = loadScaledBitmap(imagePath);

                imagePath = CachePathResolver.getCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
                if(bp != null) {
                    imageSize = bp.getWidth() + "*" + bp.getHeight();
                    BitmapUtil.saveBitmapAsJpeg(bp, imagePath);
                } else {
                    imagePaths[2] = QinJianApplication.getInstance2().getResources().getString(R.string.feed_upload_error_nofile);
                    return imagePaths;
                }
            }
            imagePaths[0] = imagePath;
            imagePaths[1] = imageSize;
        }

        return imagePaths;
    }

    /**
     * 获取本地图片大小
     * @param path
     * @return
     */
    public static String getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so
        // decodeFile returns no bitmap here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable file leaves both dimensions at 0 and yields the fixed fallback 400*400.
        if (options.outHeight == 0 || options.outWidth ==0){
            return "400*400";
        }else{
            return options.outWidth +"*"+options.outHeight;
        }
    }

    public static Bitmap loadScaledBitmap(String path) {
        //等比例压缩加载图片
        Bitmap bp =  new BitmapDecoder().decodeSampledBitmap(path, 960, 1280, Bitmap.Config.ARGB_8888);
        if(bp != null) {
            return bp;
        }else{
            return null;
        }
    }

}
