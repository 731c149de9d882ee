package com.obdarex.qinjian.util;

import android.os.StatFs;

import com.obdarex.core.CoreApplication;

import java.io.File;

/**
 * Free space check before recording.
 */
public class DialogUtils {

    /** Bytes free where recordings are kept (the external cache, else the internal one). */
    public static long getAvailableSize() {
        File dir = CoreApplication.getInstance().getExternalCacheDir();
        if (dir == null) {
            dir = CoreApplication.getInstance().getCacheDir();
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }
}
