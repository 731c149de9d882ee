/*
 * Checks whether a string is made only of digits and builds lowercase MD5 hex strings.
 */
package com.obdarex.sdk.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    public static boolean isAllDigits(final String input) {
        boolean ret = false;
        // Null or empty input returns false.
        if (!TextUtils.isEmpty(input)) {
            final int length = input.length();
            ret = true;
            for (int i = length - 1; i >= 0; --i) {
                // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
                if (!Character.isDigit(input.charAt(i))) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    public static String md5Hex(String input) {
        if (input == null)
            return null;

        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // Hashes the bytes of the platform default charset; null input or a missing MD5 returns
        // null.
        md.update(input.getBytes());

        byte[] bytes = md.digest();

        StringBuffer md5Buffer = new StringBuffer("");
        int i;
        for (int offset = 0; offset < bytes.length; offset++) {
            i = bytes[offset];
            // Maps the signed byte to 0..255 and zero-pads it, so -1 becomes "ff" and 10 becomes
            // "0a".
            if (i < 0)
                i += 256;
            if (i < 16)
                md5Buffer.append("0");
            md5Buffer.append(Integer.toHexString(i));
        }
        return md5Buffer.toString();
    }
}
