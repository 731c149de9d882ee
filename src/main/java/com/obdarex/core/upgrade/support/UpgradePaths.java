/*
 * Picks one cache root when the class loads, then builds the upgrade and resource directories
 * under it, creating the directory on every call before returning its path.
 */
package com.obdarex.core.upgrade.support;

import android.os.Environment;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.sdk.util.FileUtils;

import java.io.File;

public class UpgradePaths {
    
    // 缓存目录
    public static File cacheDir;
    
    static {
        // 如果外部存储可用，则缓存目录改为外部存储目录
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Mounted external storage can still give a null or empty external cache dir, so the
            // internal cache dir is the fallback; the choice is made once and never rechecked.
            cacheDir = CoreApplication.getInstance().getExternalCacheDir();
            // 如果无法获取外部存储目录，则使用内部目录
            if (cacheDir == null || TextUtils.isEmpty(cacheDir.getPath())) {
                cacheDir = CoreApplication.getInstance().getCacheDir();
            }
        } else {
            cacheDir = CoreApplication.getInstance().getCacheDir();
        }
    }
    
    /**
     * <p>获取升级文件存放目录</p>
     *
     * @return 升级文件存放目录
     */
    public static String getUpgradePath() {
        String path = cacheDir.getAbsolutePath() + "/upgrade";
        FileUtils.createDirs(path);
        return path;
    }
    
    /**
     * <p>获取资源存放目录路径</p>
     */
    public static String getResourcePath(long appId, long versionCode) {
        // Unlike getUpgradePath, this path ends in a slash: appId 7 and versionCode 3 give
        // <cache>/resource/7/3/.
        String path = cacheDir.getAbsolutePath() + "/resource/" + appId + "/" + versionCode + "/";
        FileUtils.createDirs(path);
        return path;
    }
}
