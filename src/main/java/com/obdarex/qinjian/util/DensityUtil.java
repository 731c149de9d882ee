package com.obdarex.qinjian.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * dp to pixel conversion (also reached under the names DensityUtils and DisplayUtils).
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return AppUtils.dpToPx(dp);
    }

    /**
     * Drops the decoded images of a local file from the memory cache, so a new file under the
     * same path is loaded again.
     */
    public static void deleteCache(String path) {
        ImageLoader loader = ImageLoader.getInstance();
        for (String key : loader.getMemoryCache().keys()) {
            if (key.startsWith(path)) {
                loader.getMemoryCache().remove(key);
            }
        }
    }
}
