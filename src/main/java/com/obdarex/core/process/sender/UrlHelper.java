package com.obdarex.core.process.sender;

import android.text.TextUtils;

import com.obdarex.core.config2.ServerConfigManager;

import java.util.HashSet;
import java.util.Set;

public class UrlHelper {
    /**
     * Filled once in the static block and only read afterwards. HashSet order does not matter
     * because any match returns true. /v/ and /vd/ are both needed since /vd/x does not start with
     * /v/.
     */
    private static final Set<String> localPathPrefixes = new HashSet<String>();

    static {
        localPathPrefixes.add("/a/");
        localPathPrefixes.add("/p/");
        localPathPrefixes.add("/v/");
        localPathPrefixes.add("/i/");
        localPathPrefixes.add("/vd/");
    }

    public static boolean isRemotePath(String url) {
        // A plain negation of isLocalPath, so null and empty strings count as remote.
        return !isLocalPath(url);
    }

    public static boolean isLocalPath(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String prefix : localPathPrefixes) {
                if (url.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isHttpUrl(String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("http://");
    }

    public static boolean isHttpsUrl(String url) {
        return TextUtils.isEmpty(url) ? false : url.startsWith("https://");
    }

    public static boolean isImageIdUri(String uri) {
        return TextUtils.isEmpty(uri) ? false : uri.startsWith("imageid://");
    }

    public static boolean isMapUri(String uri) {
        return TextUtils.isEmpty(uri) ? false : uri.startsWith("map://");
    }

    public static String toImageIdUri(String resource) {
        // Idempotent: an input that already has the scheme is returned as is.
        if (!TextUtils.isEmpty(resource) && !isImageIdUri(resource)) {
            return "imageid://" + resource;
        }
        return resource;
    }

    public static String toMapUri(String resource) {
        if (!TextUtils.isEmpty(resource) && !isMapUri(resource)) {
            return "map://" + resource;
        }
        return resource;
    }

    public static String buildSizedUrl(int sizeType, String imgUrl) {
        String finalUrl = imgUrl;
        if (isLocalPath(imgUrl)) {
            // Size 0 or -1 keeps the file name; any other size is inserted before the last dot, so
            // /i/abc.jpg with 200 becomes /i/abc.200.jpg before the download base is prepended.
            // Input without a matching prefix, including null, is returned unchanged.
            if (0 == sizeType || -1 == sizeType) {
                finalUrl = imgUrl;
            } else {
                int index = imgUrl.lastIndexOf(".");
                if (-1 != index) {
                    String prefix = imgUrl.substring(0, index);
                    String postfix = imgUrl.substring(index);
                    finalUrl = prefix + "." + sizeType + postfix;
                } else {
                    // 没有扩展名时不添加尺寸后缀
                    finalUrl = imgUrl;
                }
            }
            finalUrl = ServerConfigManager.getInstance().getDownloadUrl() + finalUrl;
        }
        return finalUrl;
    }

    public static String stripImageIdPrefix(String imgId) {
        return isImageIdUri(imgId) ? imgId.substring(10) : imgId;
    }

    public static String resolveBaseUrl(String url) {
        if (isLocalPath(url)) {
            return ServerConfigManager.getInstance().getDownloadUrl() + url;
        }
        return url;
    }

    public static String resolveUploadBaseUrl(String url) {
        // Same as resolveBaseUrl; all three resolve against the download base URL.
        if (isLocalPath(url)) {
            return ServerConfigManager.getInstance().getDownloadUrl() + url;
        }
        return url;
    }

    public static String resolveCdnBaseUrl(String url) {
        if (isLocalPath(url)) {
            return ServerConfigManager.getInstance().getDownloadUrl() + url;
        }
        return url;
    }


    public static boolean isAssetsUri(String uri) {
        return TextUtils.isEmpty(uri) ? false : uri.startsWith("assets://");
    }

    public static String drawableUri(int drawableResId) {
        // Produces the form isDrawableUri recognises.
        return "drawable://" + drawableResId;
    }

    public static boolean isDrawableUri(String uri) {
        return TextUtils.isEmpty(uri) ? false : uri.startsWith("drawable://");
    }

}
