package com.obdarex.qinjian.fresco;

import com.obdarex.core.CoreApplication;

import java.io.File;

/**
 * Where Fresco keeps its disk cache: the app's cache folder, "fresco", and the version folder
 * that Fresco's disk storage makes inside it ("v2.ols100.1"), which holds the 100 buckets.
 */
public class MediaCacheConfig {

    public static final String DIRECTORY_NAME = "fresco";
    public static final int VERSION = 1;

    public static File getBaseDir() {
        return CoreApplication.getInstance().getCacheDir();
    }

    public static File getDiskCacheDir() {
        return new File(new File(getBaseDir(), DIRECTORY_NAME), "v2.ols100." + VERSION);
    }
}
