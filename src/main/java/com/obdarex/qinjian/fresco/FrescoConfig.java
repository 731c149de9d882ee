package com.obdarex.qinjian.fresco;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco's pipeline settings: the main disk cache lives where MediaCacheConfig says, so cached
 * files can be found by path.
 */
public class FrescoConfig {

    public static ImagePipelineConfig getConfig(Context context) {
        DiskCacheConfig diskCache = DiskCacheConfig.newBuilder()
                .setBaseDirectoryPath(MediaCacheConfig.getBaseDir())
                .setBaseDirectoryName(MediaCacheConfig.DIRECTORY_NAME)
                .setVersion(MediaCacheConfig.VERSION)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCache)
                .setDownsampleEnabled(true)
                .build();
    }
}
