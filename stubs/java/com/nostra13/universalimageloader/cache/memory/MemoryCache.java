/*
 * Replacement of Universal Image Loader (com.nostra13.universalimageloader): only the members the
 * app calls, written from its callers. 1.9.5 is served but its DisplayImageOptions is final with a
 * private constructor, which the app's DisplayOptions extends.
 */
package com.nostra13.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

/** Decoded bitmaps by key. */
public interface MemoryCache {
    Bitmap get(String key);

    Bitmap remove(String key);

    Collection<String> keys();
}
