package com.obdarex.qinjian.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a QR code (QrCodeGenerator's, with the logo in its middle) to an image file that the
 * card screens then show.
 */
public class QrCodeEncoder {

    /** False when the code could not be made or written. */
    public static boolean encodeToFile(String content, int width, int height, Bitmap logo, String path) {
        OutputStream out = null;
        try {
            Bitmap bitmap = QrCodeGenerator.encode(content, width, height, logo);
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
