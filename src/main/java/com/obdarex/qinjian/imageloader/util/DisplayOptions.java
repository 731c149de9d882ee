/*
 * Per-request image options that also act as the loading listener. displayImage fills width and
 * height, calls configureForUri with the caller's string, then passes this same object to
 * ImageLoader as both options and listener. configureForUri copies the public fields into the
 * superclass settings and registers the PreProcessor and PostProcessor wrappers only when a
 * subclass opts in through shouldPreProcess or shouldPostProcess. The base memory key and the disk
 * path derive from the stored uri and are kept once computed. Load events are forwarded to the
 * optional LoadingCallback.
 */
package com.obdarex.qinjian.imageloader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.process.sender.UrlHelper;
import com.obdarex.qinjian.storage.CachePathResolver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class DisplayOptions extends DisplayImageOptions implements ImageLoadingListener {

    /**
     * Receives start, complete and failure events; onLoadingCancelled does not call it.
     */
    public interface LoadingCallback {
        public void onLoadComplete();
        public void onLoadStart();
        public void onLoadFail();
    }

    public boolean cacheInMemory = true;

    /**
     * UI显示目标图片宽度
     */
    public int width;

    /**
     * UI显示目标图片高度
     */
    public int height;

    /**
     * 目标高度的像素值（调用方由 dp 换算后记下）
     */
    public int heightPx;

    /**
     * 图片尺寸规格，参与生成网络地址和缓存键
     */
    public int variant = 0;

    /**
     * 加载时显示图片ID
     */
    public int loadingResId = 0;

    /**
     * 圆角半径
     */
    public int radius = 0;

    /**
     * 为PNG时使用ARGB_8888解码
     */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    /**
     * 获取用来加载图片的图片编码格式。它的默认值是{@link Bitmap.Config#RGB_565}
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public boolean animated = false;

    /**
     * 事件回调，通知图片加载状态
     */
    public LoadingCallback callback;

    public int sampleSize = 0;

    /**
     * 大于0时作为Feed-Flag请求头发送
     */
    public int feedFlag = -1;

    public String tag;

    protected String uri;
    protected String memCacheKey;
    protected String diskCachePath;

    /**
     * Each wrapper holds this instance and calls back into preProcess or postProcess, which
     * subclasses override.
     */
    private BitmapProcessor preProcessor = new PreProcessor(this);
    private BitmapProcessor postProcessor = new PostProcessor(this);

    /**
     * Every instance starts with memory and disk caching, EXIF handling and view reset enabled;
     * configureForUri later sets both caching flags again from the fields and the uri.
     */
    public DisplayOptions() {
        super(new Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).resetViewBeforeLoading(true));
    }

    /**
     * Must run before the cache keys are read, because they are built from uri and then kept, so a
     * later call with another uri leaves them unchanged.
     */
    void configureForUri(String uri) {
        this.uri = uri;

        if (shouldPreProcess()) {
            super.setPreProcessor(preProcessor);
        }
        if (shouldPostProcess()) {
            super.setPostProcessor(postProcessor);
        }
        setBitmapConfigRGB(getBitmapConfig());
        setImageResOnLoading(loadingResId);
        setCacheInMemory(cacheInMemory);

        // Disk caching is on for local paths and for http, https and map URIs, and off for any
        // other string.
        if (UrlHelper.isLocalPath(uri) || UrlHelper.isHttpUrl(uri) || UrlHelper.isHttpsUrl(uri) || UrlHelper.isMapUri(uri)) {
            setCacheOnDisk(true);
        } else {
            setCacheOnDisk(false);
        }

        // Exact size is set only when both values are nonzero. displayImage has already replaced
        // a zero with the defaults.
        if (width != 0 && height != 0) {
            super.setExactWidth(width);
            super.setExactHeight(height);
        }
    }

    void setDownloaderExtra(Object obj) {
        super.setExtraForDownloader(obj);
    }

    protected boolean shouldPreProcess() {
        return false;
    }

    protected boolean shouldPostProcess() {
        return false;
    }

    protected Bitmap preProcess(Bitmap bitmap) {
        return bitmap;
    }

    protected Bitmap postProcess(Bitmap bitmap) {
        return bitmap;
    }

    public Bitmap.Config getBitmapConfig() {
        // The switch to ARGB_8888 is stored in the field, so setting compressFormat back to JPEG
        // afterwards still returns ARGB_8888.
        if (compressFormat == Bitmap.CompressFormat.PNG) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        return bitmapConfig;
    }

    @Override
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder sb = new StringBuilder();

            // Local paths append the variant so each size variant of one path gets its own entry;
            // for example, uri "a" with variant 2 gives "a_2". Other URIs use the string as is.
            if (UrlHelper.isLocalPath(uri)) {
                sb.append(uri).append("_").append(variant);
            } else {
                sb.append(uri);
            }

            memCacheKey = sb.toString();
        }
        return memCacheKey;
    }

    @Override
    public String getDiskCacheFilePath() {
        if (TextUtils.isEmpty(diskCachePath)) {
            // Local paths also pass this options object to the resolver; other URIs resolve from
            // the string alone.
            if (UrlHelper.isLocalPath(uri)) {
                diskCachePath = CachePathResolver.resolveCachePath(uri, this);
            } else {
                diskCachePath = CachePathResolver.resolveCachePath(uri);
            }
        }
        return diskCachePath;
    }

    /**
     * The base returns null; MapDisplayOptions overrides it. displayImage loads this value for map
     * URIs.
     */
    public String getSourceUrl() {
        return null;
    }

    /**
     * 事件回调，通知图片加载状态
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (callback != null) {
            // Exceptions from the callback are caught and printed so they do not propagate out of
            // the listener method into the loader.
            try {
                callback.onLoadStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (callback != null) {
            try {
                callback.onLoadFail();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (callback != null) {
            try {
                callback.onLoadComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
