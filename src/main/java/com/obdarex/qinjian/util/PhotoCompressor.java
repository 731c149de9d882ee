/*
 * Prepares a group album photo for upload by writing a copy into the image cache directory and
 * recording its size as "width*height". GIFs are copied unchanged. Other images are decoded to fit
 * 960×1280 and saved again as JPEG. The same JyGroupAlbumPhoto is updated in place and returned.
 * null is returned when the media type is -1 or a GIF is larger than 3 MB.
 */
package com.obdarex.qinjian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.obdarex.sdk.util.FileUtils;

/**
 * 压缩照片
 *
 */
public class PhotoCompressor {
    public static JyGroupAlbumPhoto compressPhoto(JyGroupAlbumPhoto photoInfo) {
        JyGroupAlbumPhoto cloudFile = null;
        String photoUrl = photoInfo.getPhotoUrl();
        // 决定上传原始图片还是预览图片
        String last_url = null;
        String size = null;
        int mediaType = MediaUtils.getMediaType(photoUrl);
        if (mediaType == -1) {
            return cloudFile;
        }

        if (mediaType == 2) { // GIF图像
            if (FileUtils.getFileLength(photoUrl) > 3 * 1024 * 1024) { // 大于3M文件不支持上传
                return cloudFile;
            }
            // Cache names join the current milliseconds and the source path's hash, so repeated
            // compressions of one file get distinct names. If the copy fails, the original path is
            // kept.
            String last_gif_url = CachePathResolver.getImageCacheDir() + "/" + System.currentTimeMillis() + "_"
                    + photoUrl.hashCode() + ".gif";
            // 不压缩，制作副本
            size = getImageSize(photoUrl);
            if (FileUtils.copyFile(photoUrl, last_gif_url)) {
                last_url = last_gif_url;
            } else {
                last_url = photoUrl;
            }

        } else { // JPEG等普通图像
            // Step1. scale if it's too large.
            Bitmap photo = decodeScaledBitmap(photoUrl);
            String last_jpg_url = CachePathResolver.getImageCacheDir() + "/" + System.currentTimeMillis() + "_"
                    + photoUrl.hashCode() + ".jpg";
            // For example, a 1000×800 photo is decoded at full size and scaled to 960×768, giving
            // size "960*768". An 800×600 photo is decoded unscaled, giving "800*600". If decoding
            // fails, the original path stays and size is null.
            if (photo != null) {
                size = photo.getWidth() + "*" + photo.getHeight();
                BitmapUtil.saveBitmapAsJpeg(photo, last_jpg_url);
                last_url = last_jpg_url;
            } else {
                last_url = photoUrl;
            }
        }

        photoInfo.setPhotoUrl(last_url);
        photoInfo.setSize(size);
        cloudFile = photoInfo;
        return cloudFile;
    }

    public static String getImageSize(String sourceFile) {
        // 有时options解析不了，所以以下面默认值作为上传正常尺寸。
        String size = "400*400";
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile, options);
        // The default is kept when either dimension reads as 0.
        if (options.outHeight != 0 && options.outWidth != 0) {
            size = options.outWidth + "*" + options.outHeight;
        }
        return size;
    }

    public static Bitmap decodeScaledBitmap(String sourceFile) {
        // Try to scale the photo.
        Bitmap photo = new BitmapDecoder().decodeSampledBitmap(sourceFile, 960, 1280, Bitmap.Config.ARGB_8888);
        if (photo == null) {
            return null;
        }
        return photo;
    }
}
