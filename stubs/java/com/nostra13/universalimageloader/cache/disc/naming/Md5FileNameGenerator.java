/*
 * Replacement of Universal Image Loader (com.nostra13.universalimageloader): only the members the
 * app calls, written from its callers. 1.9.5 is served but its DisplayImageOptions is final with a
 * private constructor, which the app's DisplayOptions extends.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Names cache files by the MD5 of the URI, in base 36. */
public class Md5FileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String imageUri) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(imageUri.getBytes("UTF-8"));
            return new BigInteger(1, md5).toString(36);
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(imageUri.hashCode());
        }
    }
}
