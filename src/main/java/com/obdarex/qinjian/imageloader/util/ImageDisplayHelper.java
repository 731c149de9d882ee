/*
 * Static entry point for showing images. displayImage normalises the options, attaches session
 * request headers and turns the caller's string into a loader URI according to its kind, then
 * hands off to the shared ImageLoader. Decoded resource bitmaps are kept in a static table for
 * displayResource. clearCache drops that table and the cached headers together with the loader's
 * memory cache. The default size and the pause state are process-wide.
 */
package com.obdarex.qinjian.imageloader.util;

import android.content.ContentUris;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.core.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ImageDisplayHelper {

    protected static int defaultWidth = 512;
    protected static int defaultHeight = 512;

    private static Map<String, String> requestHeaders;
    /**
     * Maps a resource id to its decoded bitmap; entries stay until clearCache, and the initial
     * capacity of 2 is not a limit.
     */
    private static final Hashtable<Integer, Bitmap> bitmapCache = new Hashtable<Integer, Bitmap>(2);

    public static void clearCache() {
        bitmapCache.clear();
        // Dropping the headers makes the next displayImage rebuild them from the current session.
        requestHeaders = null;
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static void displayResource(ImageView imageView, int resId) {
        if (resId > 0) {
            // A resource that fails to decode gets no entry, so the view keeps its current image
            // and the next call decodes again.
            if (!bitmapCache.containsKey(resId)) {
                preloadResource(resId);
            }

            Bitmap bitmap = bitmapCache.get(resId);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    public static void displayImage(String imageUrl, ImageView imageView, DisplayOptions options) {
        // Nothing to load: the placeholder the caller gave shows (a contact slot with no picture).
        if (TextUtils.isEmpty(imageUrl)) {
            if (options != null && options.loadingResId != 0) {
                imageView.setImageResource(options.loadingResId);
            }
            return;
        }

        if (options == null) {
            options = new DisplayOptions();
        }

        // If either side is zero, both are replaced; for example, 300×0 becomes 512×512 with the
        // defaults.
        if (options.width == 0 || options.height == 0) {
            options.width = defaultWidth;
            options.height = defaultHeight;
        }

        // The headers are built once and shared by later calls. While logged out they stay null
        // and are tried again on the next call. Feed-Flag is included only if the call that builds
        // them carries a positive feedFlag.
        if (requestHeaders == null) {
            if (SessionManager.getInstance().isLoggedIn()) {
                requestHeaders = new HashMap<String, String>();
                requestHeaders.put("token", SessionManager.getInstance().getToken());
                requestHeaders.put("deviceId", SessionManager.getInstance().getDeviceId());
                requestHeaders.put("os", HttpRequestHelper.osName);
                requestHeaders.put("appVersion", HttpRequestHelper.appVersion);
                requestHeaders.put("channelId", HttpRequestHelper.channelId);
                requestHeaders.put("device_type", HttpRequestHelper.deviceType);

                if (options.feedFlag > 0) {
                    requestHeaders.put("Feed-Flag", String.valueOf(options.feedFlag));
                }
            }
        }

        if (UrlHelper.isLocalPath(imageUrl)) {
            options.setDownloaderExtra(requestHeaders);
        }

        String uri = null;
        if (UrlHelper.isLocalPath(imageUrl)) {
            // Local paths become a sized URL chosen by the options' variant.
            uri = UrlHelper.buildSizedUrl(options.variant, imageUrl);

        } else if (UrlHelper.isAssetsUri(imageUrl)) {
            uri = imageUrl;

        } else if (UrlHelper.isMapUri(imageUrl)) {
            // A plain DisplayOptions returns null here, so only options that override getSourceUrl
            // give map URIs a loadable address.
            uri = options.getSourceUrl();

        } else if (UrlHelper.isImageIdUri(imageUrl)) {
            String s = UrlHelper.stripImageIdPrefix(imageUrl);
            // The text after the prefix must be a decimal integer, otherwise Integer.valueOf
            // throws NumberFormatException.
            int imageId = Integer.valueOf(s).intValue();
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId).toString();

        } else if (UrlHelper.isHttpUrl(imageUrl) || UrlHelper.isHttpsUrl(imageUrl) || UrlHelper.isDrawableUri(imageUrl)) {
            uri = imageUrl;

        } else {
            // Any string not matched above is treated as a file path.
            uri = ImageDownloader.Scheme.FILE.wrap(imageUrl);
        }

        // The original string, not the resolved URI, decides the cache keys and whether the image
        // is cached on disk.
        options.configureForUri(imageUrl);
        ImageLoader.getInstance().displayImage(uri, imageView, options, options);
    }

    public static void preloadResource(int resId) {
        if (resId != 0 && !bitmapCache.containsKey(resId)) {
            Resources res = QinJianApplication.getInstance2().getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
            // Hashtable rejects null values; resources that cannot be decoded are not cached
            if (bitmap != null) {
                bitmapCache.put(resId, bitmap);
            }
        }
    }

    public static void setPaused(boolean pauseWork) {
        Logger.d("JiaYuan", "setPauseWork pauseWork:" + pauseWork);
        if (pauseWork) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    /**
     * 默认宽高
     */
    public static void setDefaultSize(int w, int h) {
        // Affects only later displayImage calls whose options have a zero width or height.
        defaultWidth = w;
        defaultHeight = h;
    }
}
