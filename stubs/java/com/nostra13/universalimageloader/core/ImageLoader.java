/*
 * Replacement of Universal Image Loader (com.nostra13.universalimageloader): only the members the
 * app calls, written from its callers. 1.9.5 is served but its DisplayImageOptions is final with a
 * private constructor, which the app's DisplayOptions extends.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images (http, https, file, content, assets, drawable) off the main thread, keeps them in
 * a memory cache and an http disk cache, and shows them in image views.
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    private ImageLoaderConfiguration config;
    private ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> viewKeys = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Object pauseLock = new Object();
    private boolean paused;
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    private final MemoryCache memoryCache = new MemoryCache() {
        @Override
        public Bitmap get(String key) {
            return memory.get(key);
        }

        @Override
        public Bitmap remove(String key) {
            return memory.remove(key);
        }

        @Override
        public Collection<String> keys() {
            return new ArrayList<String>(memory.snapshot().keySet());
        }
    };

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the configuration and starts a new pool of three threads, unlike the
     * library, which keeps the first configuration and only logs a warning on a second init.
     */
    public synchronized void init(ImageLoaderConfiguration configuration) {
        config = configuration;
        final int priority = configuration.threadPriority;
        LinkedBlockingDeque<Runnable> queue = configuration.processingType == QueueProcessingType.LIFO
                ? new LinkedBlockingDeque<Runnable>() {
                    @Override
                    public boolean offer(Runnable r) {
                        return offerFirst(r);
                    }
                }
                : new LinkedBlockingDeque<Runnable>();
        executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, queue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "uil-load");
                t.setPriority(priority);
                t.setDaemon(true);
                return t;
            }
        });
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public void clearMemoryCache() {
        memory.evictAll();
    }

    public void cancelDisplayTask(ImageView view) {
        viewKeys.remove(view);
    }

    public void pause() {
        synchronized (pauseLock) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        if (config == null) {
            throw new IllegalStateException("ImageLoader must be init with configuration before using");
        }
        // The memory key is the bare URI or the subclass key, without the size suffix the library
        // appends, so one URI shown at two sizes shares one entry here.
        final String key = options.getMemCacheKey() != null ? options.getMemCacheKey() : uri;
        // An empty URI reports failure with no cause and leaves the view unchanged; the library
        // instead calls onLoadingStarted, clears the view or shows the empty-URI image, and
        // reports completion with a null bitmap.
        if (uri == null || uri.length() == 0) {
            viewKeys.remove(view);
            if (listener != null) {
                listener.onLoadingFailed(uri, view, new FailReason(null));
            }
            return;
        }
        Bitmap cached = options.cacheInMemory ? memory.get(key) : null;
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        if (cached != null) {
            viewKeys.remove(view);
            Bitmap shown = options.postProcessor != null ? options.postProcessor.process(cached) : cached;
            view.setImageBitmap(shown);
            if (listener != null) {
                listener.onLoadingComplete(uri, view, shown);
            }
            return;
        }
        if (options.imageResOnLoading > 0) {
            view.setImageResource(options.imageResOnLoading);
        } else if (options.resetViewBeforeLoading) {
            view.setImageDrawable(null);
        }
        viewKeys.put(view, key);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                waitIfPaused();
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(uri, options);
                    if (bitmap != null && options.preProcessor != null) {
                        bitmap = options.preProcessor.process(bitmap);
                    }
                    if (bitmap != null && options.cacheInMemory) {
                        memory.put(key, bitmap);
                    }
                    if (bitmap != null && options.postProcessor != null) {
                        bitmap = options.postProcessor.process(bitmap);
                    }
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(viewKeys.get(view))) {
                            if (listener != null) {
                                listener.onLoadingCancelled(uri, view);
                            }
                            return;
                        }
                        viewKeys.remove(view);
                        if (result == null) {
                            if (listener != null) {
                                listener.onLoadingFailed(uri, view, new FailReason(failure));
                            }
                        } else {
                            view.setImageBitmap(result);
                            if (listener != null) {
                                listener.onLoadingComplete(uri, view, result);
                            }
                        }
                    }
                });
            }
        });
    }

    private void waitIfPaused() {
        synchronized (pauseLock) {
            while (paused) {
                try {
                    pauseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupted wait goes on to load the image here, while the library drops
                    // the task.
                    return;
                }
            }
        }
    }

    private Bitmap decode(String uri, DisplayImageOptions options) throws IOException {
        Context context = config.context;
        Scheme scheme = Scheme.ofUri(uri);
        switch (scheme) {
            case HTTP:
            case HTTPS:
                // Downloads are always written to disk, whatever cacheOnDisk says; the library
                // decodes straight from the network stream when disk caching is off.
                File file = diskFile(uri, options);
                if (!file.exists() || file.length() == 0) {
                    download(uri, options, file);
                }
                return decodeFile(file.getAbsolutePath(), options);
            case FILE:
                return decodeFile(scheme.crop(uri), options);
            case DRAWABLE:
                return BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(scheme.crop(uri)));
            case ASSETS:
                return decodeStream(context.getAssets().open(scheme.crop(uri)), options);
            case CONTENT:
                return decodeStream(context.getContentResolver().openInputStream(Uri.parse(uri)), options);
            // A URI with no known scheme is decoded as a file path here, while the library's
            // downloader throws UnsupportedOperationException for it.
            default:
                return decodeFile(uri, options);
        }
    }

    private File diskFile(String uri, DisplayImageOptions options) {
        String path = options.getDiskCacheFilePath();
        if (path != null && options.cacheOnDisk) {
            return new File(path);
        }
        File dir = new File(config.context.getCacheDir(), "uil-images");
        return new File(dir, config.fileNameGenerator.generate(uri));
    }

    @SuppressWarnings("unchecked")
    private void download(String uri, DisplayImageOptions options, File target) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        if (options.extraForDownloader instanceof Map) {
            for (Map.Entry<String, String> e : ((Map<String, String>) options.extraForDownloader).entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        if (conn.getResponseCode() / 100 != 2) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + uri);
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File part = new File(target.getPath() + ".part");
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    /**
     * Images are decoded at full size unless exact width and height are both set, and EXIF
     * orientation is never applied; the library samples down to the view's size by default and
     * rotates when considerExifParams is set.
     */
    private Bitmap decodeFile(String path, DisplayImageOptions options) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = sampleSize(opts, options);
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = options.bitmapConfig;
        return BitmapFactory.decodeFile(path, opts);
    }

    private Bitmap decodeStream(InputStream in, DisplayImageOptions options) throws IOException {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = options.bitmapConfig;
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    private static int sampleSize(BitmapFactory.Options bounds, DisplayImageOptions options) {
        int sample = 1;
        if (options.exactWidth > 0 && options.exactHeight > 0) {
            while (bounds.outWidth / (sample * 2) >= options.exactWidth
                    && bounds.outHeight / (sample * 2) >= options.exactHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
