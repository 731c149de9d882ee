/*
 * Plain stand-in for com.etrump.jni.ETConverter, a native converter of the vendor's font format to
 * TrueType: no native library here. It copies the font bytes as they are, and its check accepts a
 * file that starts as a TrueType/OpenType font does.
 */
package com.etrump.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ETConverter {

    /** Writes the font bytes to ttfPath; true when written. */
    public boolean native_ftf2ttf_ex(byte[] font, String ttfPath, Object options, int mode) {
        try {
            FileOutputStream out = new FileOutputStream(ttfPath);
            out.write(font);
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** True when ttfPath holds a TrueType or OpenType font. */
    public boolean native_check_ttf_ex(byte[] font, String ttfPath, Object options, int mode) {
        byte[] head = new byte[4];
        try {
            FileInputStream in = new FileInputStream(new File(ttfPath));
            int n = in.read(head);
            in.close();
            String tag = new String(head, "ISO-8859-1");
            return n == 4 && (tag.equals("\0\1\0\0") || tag.equals("true") || tag.equals("OTTO"));
        } catch (IOException e) {
            return false;
        }
    }
}
