package com.obdarex.qinjian.util;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.obdarex.core.CoreApplication;
import com.obdarex.qinjian.R;

/**
 * Saves images to the phone's gallery and gives the text to tell the user how it went.
 */
public class ImagePathUtils {

    /** Copies the image file at path into the gallery. */
    public static String saveToGallery(String path) {
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(CoreApplication.getInstance().getContentResolver(), path,
                    "qinjian_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            uri = null;
        }
        return result(uri);
    }

    /** Saves the bitmap (a QR code picture) into the gallery. */
    public static String formatCount(Bitmap bitmap) {
        String uri = null;
        if (bitmap != null) {
            uri = MediaStore.Images.Media.insertImage(CoreApplication.getInstance().getContentResolver(), bitmap,
                    "qinjian_" + System.currentTimeMillis(), null);
        }
        return result(uri);
    }

    private static String result(String uri) {
        return CoreApplication.getInstance().getString(uri != null ? R.string.image_save_success : R.string.image_save_failed);
    }
}
