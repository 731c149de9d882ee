/*
 * Builds per-user cache paths for audio, video and images, each file placed at cacheDir, then a
 * digest of the current uid, then the media folder, then a digest of the URL. The cache root is
 * chosen once when the class loads, and each directory getter creates its folder before returning
 * it, so each path getter points into a folder that has been created.
 */
package com.obdarex.core.config;

import android.os.Environment;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.Md5Utils;

import java.io.File;

/*
 * 缓存路径
 */
public class MediaPaths {

    public static File cacheDir = null;

    static {
        // Prefers the external cache dir when external storage is mounted, falling back to the
        // internal cache dir when that is null or has an empty path, or when storage is not
        // mounted; CoreApplication.onCreate must already have run, since getInstance is used here.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = CoreApplication.getInstance().getExternalCacheDir();
            if (cacheDir == null || TextUtils.isEmpty(cacheDir.getPath())) {
                cacheDir = CoreApplication.getInstance().getCacheDir();
            }
        } else {
            cacheDir = CoreApplication.getInstance().getCacheDir();

        }

    }

    /**
     * 拼接语音路径
     * 
     * @param url
     *            语音地址
     */
    public static String getAudioPath(String url) {
        String path = url;
        // An empty or null url is returned unchanged, and no directory is created for it.
        if (!TextUtils.isEmpty(url)) {
            String prefix = getAudioDir();
            path = new File(prefix, Md5Utils.digestString(url))
                    .getAbsolutePath();
        }
        return path;
    }

    public static String getAudioDir() {
        // The result ends with a separator, and its user segment comes from SessionManager's uid
        // at call time, so the same URL maps to a different file for a different user.
        String filename = new File(cacheDir,
                Md5Utils.digestString(String.valueOf(SessionManager.getInstance().getUid()))
                        + File.separator + "audio").getAbsolutePath()
                + File.separator;
        FileUtils.createDirs(filename);
        return filename;
    }

    /**
     * 拼接视频路径
     * 
     * @param url
     *            视频地址
     */
    public static String getVideoPath(String url) {
        String path = url;
        if (!TextUtils.isEmpty(url)) {
            String prefix = getVideoDir();
            path = new File(prefix, Md5Utils.digestString(url))
                    .getAbsolutePath();
        }
        return path;
    }

    public static String getVideoDir() {
        final String filename = new File(cacheDir,
                Md5Utils.digestString(String.valueOf(SessionManager.getInstance().getUid()))
                        + File.separator + "video").getAbsolutePath()
                + File.separator;
        FileUtils.createDirs(filename);
        return filename;
    }

    /**
     * 拼接图片路径
     * 
     * @param url
     *            图片地址
     */
    public static String getImagePath(String url) {
        String path = url;
        if (!TextUtils.isEmpty(url)) {
            String prefix = getImageDir();
            path = new File(prefix, Md5Utils.digestString(url))
                    .getAbsolutePath();
        }
        return path;
    }

    public static String getImageDir() {
        String filename = new File(cacheDir,
                Md5Utils.digestString(String.valueOf(SessionManager.getInstance().getUid()))
                        + File.separator + "image").getAbsolutePath()
                + File.separator;
        FileUtils.createDirs(filename);
        return filename;
    }

}
