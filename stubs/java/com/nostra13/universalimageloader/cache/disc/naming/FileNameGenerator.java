/*
 * Replacement of Universal Image Loader (com.nostra13.universalimageloader): only the members the
 * app calls, written from its callers. 1.9.5 is served but its DisplayImageOptions is final with a
 * private constructor, which the app's DisplayOptions extends.
 */
package com.nostra13.universalimageloader.cache.disc.naming;

/** Names the disk cache file of an image URI. */
public interface FileNameGenerator {
    String generate(String imageUri);
}
