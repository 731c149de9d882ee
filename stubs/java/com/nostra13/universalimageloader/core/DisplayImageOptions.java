/*
 * Replacement of Universal Image Loader (com.nostra13.universalimageloader): only the members the
 * app calls, written from its callers. 1.9.5 is served but its DisplayImageOptions is final with a
 * private constructor, which the app's DisplayOptions extends.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/** How one image is loaded, cached and shown. Subclasses may change the cache key and file. */
public class DisplayImageOptions {

    boolean cacheInMemory;
    boolean cacheOnDisk;
    boolean considerExifParams;
    boolean resetViewBeforeLoading;
    int imageResOnLoading;
    int exactWidth;
    int exactHeight;
    Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    BitmapProcessor preProcessor;
    BitmapProcessor postProcessor;
    Object extraForDownloader;

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        private boolean resetViewBeforeLoading;

        public Builder cacheInMemory(boolean b) {
            cacheInMemory = b;
            return this;
        }

        public Builder cacheOnDisk(boolean b) {
            cacheOnDisk = b;
            return this;
        }

        public Builder considerExifParams(boolean b) {
            considerExifParams = b;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean b) {
            resetViewBeforeLoading = b;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }

    protected DisplayImageOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        considerExifParams = builder.considerExifParams;
        resetViewBeforeLoading = builder.resetViewBeforeLoading;
    }

    protected void setPreProcessor(BitmapProcessor p) {
        preProcessor = p;
    }

    protected void setPostProcessor(BitmapProcessor p) {
        postProcessor = p;
    }

    protected void setBitmapConfigRGB(Bitmap.Config config) {
        bitmapConfig = config;
    }

    protected void setImageResOnLoading(int resId) {
        imageResOnLoading = resId;
    }

    protected void setCacheInMemory(boolean b) {
        cacheInMemory = b;
    }

    protected void setCacheOnDisk(boolean b) {
        cacheOnDisk = b;
    }

    protected void setExactWidth(int w) {
        exactWidth = w;
    }

    protected void setExactHeight(int h) {
        exactHeight = h;
    }

    protected void setExtraForDownloader(Object extra) {
        extraForDownloader = extra;
    }

    /** Key in the memory cache; null means the image URI. */
    public String getMemCacheKey() {
        return null;
    }

    /** File of the disk cache; null means the configured cache folder. */
    public String getDiskCacheFilePath() {
        return null;
    }
}
