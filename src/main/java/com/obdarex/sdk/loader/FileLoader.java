/*
 * Downloads files on a fixed-size ThreadPoolExecutor whose work queue is an OrderedBlockingDeque,
 * set to LIFO or FIFO from Options. Each URL key maps to one pending HttpDownloader and a list of
 * weakly held listeners. load registers the caller's listener, then either starts a download for a
 * new key or, under LIFO, submits a still-waiting one again. A LoadListenerAdapter passes the
 * downloader's events into dispatchProgress and dispatchComplete, which post notifiers to the
 * handler. Completion removes the key's listener list, so listeners must register again for later
 * loads.
 */
package com.obdarex.sdk.loader;

import android.os.Handler;
import android.text.TextUtils;

import com.obdarex.sdk.http.HttpDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A loader instance holds its own pool, queue, pending map and listener map; nothing is shared
 * between instances.
 */
public class FileLoader {

    /**
     * Describes one download. url is the key for the pending and listener maps, and a non-empty
     * fileName is used as the whole target path.
     */
    public static class Request {

        private String url;

        private String extension;

        private String fileName;

        private Map<String, String> headers;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getExtension() {
            return extension;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }
    }

    public static enum Order {
        LIFO, FIFO
    }

    /**
     * URL key to listeners of that download. Weak references keep the loader from holding
     * listeners alive; load and removeListener compare them by identity.
     */
    private Map<String, List<WeakReference<Listener>>> listeners = null;

    /**
     * Created with no Looper argument, so it binds to the thread that builds the loader. That
     * thread needs a Looper, and listener notifications are posted to it.
     */
    private Handler handler = new Handler();

    /**
     * The same deque is the executor's work queue, which lets load and cancel check for and pull
     * out runnables that have not started yet.
     */
    private BlockingQueue<Runnable> queue;

    /**
     * One runnable per key. load starts no second download while a key is present, and cancel
     * removes the entry.
     */
    private final HashMap<String, Runnable> pending;

    private Executor executor;

    private Options options;

    /**
     * Settings fixed at construction: queue order, storage path, thread count and whether progress
     * is dispatched.
     */
    public static class Options {

        private Order order = Order.LIFO;

        private String path;

        private int threadCount;

        private boolean cacheEnabled;

        public Options() {
            super();
        }

        public Options(Builder builder) {
            super();

            this.path = builder.path;
            this.order = builder.order;
            this.threadCount = builder.threadCount;
            this.cacheEnabled = builder.cacheEnabled;
        }

        public String getPath() {
            return path;
        }

        public Order getOrder() {
            return order;
        }

        public int getThreadCount() {
            return threadCount;
        }

        public boolean isCacheEnabled() {
            return cacheEnabled;
        }
    }

    public static class Builder {

        private Order order = Order.LIFO;

        private int threadCount;

        /**
         * The default target directory is the external storage root, read when the Builder is
         * constructed.
         */
        private String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();

        private boolean cacheEnabled;

        public Builder() {
            super();

            // Defaults: LIFO order, one thread, progress dispatch off.
            this.order = Order.LIFO;
            this.threadCount = 1;

            this.cacheEnabled = false;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setOrder(Order order) {
            this.order = order;
            return this;
        }

        public Builder setThreadCount(int threads) {
            this.threadCount = threads;
            return this;
        }

        public Builder setCacheEnabled(boolean enabled) {
            this.cacheEnabled = enabled;
            return this;
        }

        public Options build() {
            return new Options(this);
        }
    }

    /**
     * onProgress reports a stage label with a percentage. onComplete reports success or failure
     * with the file path or a message.
     */
    public static interface Listener {

        public void onProgress(Request request, String stage, int percent);

        public void onComplete(Request request, boolean success, String path,
                String message);
    }

    public FileLoader(Options options) {

        this.listeners = new HashMap<String, List<WeakReference<Listener>>>();
        OrderedBlockingDeque<Runnable> queue = new OrderedBlockingDeque<Runnable>();

        queue.setOrder(options.getOrder());

        this.queue = queue;

        // Only counts from 1 to 9 are kept: 4 stays 4, while 0 or 12 becomes 1. Core and maximum
        // sizes are equal, so the pool stays at that size and extra downloads wait in the deque.
        int threads = options.getThreadCount() > 0
                && options.getThreadCount() < 10 ? options.threadCount : 1;

        this.options = options;
        this.executor = new ThreadPoolExecutor(threads, threads, 0L,
                TimeUnit.MILLISECONDS, queue);

        this.pending = new HashMap<String, Runnable>();
    }

    public void load(final Request request, Listener listener) {

        // An empty request is reported to the listener at once, on the calling thread and not
        // through the handler, so listener must not be null here.
        if (request == null || TextUtils.isEmpty(request.url)) {
            listener.onComplete(request, false, null, "request is empty");
            return;
        }

        if (options == null) {
            throw new NullPointerException("DisplayFileOptions must be set");
        }

        String key = toKey(request.getUrl());

        synchronized (listeners) {

            List<WeakReference<Listener>> listeners = this.listeners.get(key);

            // A missing or emptied list is replaced with a new one.
            if (isEmptyCollection(listeners)) {
                listeners = new ArrayList<WeakReference<Listener>>();
                this.listeners.put(key, listeners);
            }

            // the list holds weak references, so compare the referents
            boolean registered = false;
            // Identity check on the referent, so one listener registered twice for a URL is
            // notified only once.
            for (WeakReference<Listener> reference : listeners) {
                if (reference.get() == listener) {
                    registered = true;
                }
            }

            if (!registered)
                listeners.add(new WeakReference<Listener>(listener));
        }

        if (!pending.containsKey(key)) {

            // A non-empty fileName wins. Otherwise the file is getFilePath(url), plus "." and the
            // extension when one is set: path "/sdcard", url "u" and extension "zip" give
            // "/sdcard/u.zip".
            String filepath = !TextUtils.isEmpty(request.getFileName()) ? request.getFileName() : !TextUtils.isEmpty(request.getExtension()) ? getFilePath(request.getUrl()) + "." + request.getExtension() : getFilePath(request.getUrl());

            Runnable runnable = new HttpDownloader(request.getUrl(),
                    request.getUrl(), filepath, request, request.getHeaders());

            ((HttpDownloader) runnable).setListener(new LoadListenerAdapter(
                    this));

            // The key is recorded before execution, so a repeat load of the same URL finds it
            // pending.
            pending.put(key, runnable);
            executor.execute(runnable);
        }
        else if (queue.contains(pending.get(key))
                && options.order == Order.LIFO) {

            // Under LIFO, a download still waiting in the queue is taken out and submitted again,
            // so the deque treats it as the newest request.
            queue.remove(pending.get(key));
            executor.execute(pending.get(key));
        }
    }

    /**
     * Forgets the key and drops its runnable if it has not started. A download already running is
     * not stopped here, and the key's listeners stay registered.
     */
    public void cancel(String uri) {

        if (!TextUtils.isEmpty(uri)) {
            Runnable runnable;

            synchronized (queue) {
                runnable = pending.remove(toKey(uri));

                if (queue.contains(runnable))
                    queue.remove(runnable);
            }
        }
    }

    /**
     * Removes every reference whose referent is this listener. An emptied list stays in the map,
     * and load treats it like a missing one.
     */
    public void removeListener(String uri, Listener listener) {

        synchronized (listeners) {

            if (!TextUtils.isEmpty(uri)) {
                List<WeakReference<Listener>> list = listeners.get(toKey(uri));

                if (!isEmptyCollection(list)) {
                    Iterator<WeakReference<Listener>> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().get() == listener) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * The storage path, a separator, then the key. toKey returns the URL unchanged, so the URL
     * text appears in the path as is.
     */
    public String getFilePath(String key) {
        return getOptions().getPath() + File.separator + toKey(key);
    }

    /**
     * Progress is forwarded only when cacheEnabled is set; each registered reference gets its own
     * notifier posted to the handler.
     */
    final void dispatchProgress(Request request, String stage, int percent) {

        if (getOptions().isCacheEnabled()) {
            synchronized (listeners) {

                List<WeakReference<Listener>> list = listeners.get(toKey(request.getUrl()));

                if (!isEmptyCollection(list)) {
                    for (WeakReference<Listener> i : list) {
                        handler.post(new ProgressNotifier(this, i, request,
                                stage, percent));
                    }
                }
            }
        }
    }

    final void dispatchComplete(Request request, boolean success,
            String path, String error) {

        synchronized (listeners) {

            // The list is removed from the map while notifying, so each registration hears the
            // completion once.
            List<WeakReference<Listener>> list = listeners.remove(toKey(request.getUrl()));

            if (!isEmptyCollection(list)) {
                for (WeakReference<Listener> i : list) {
                    handler.post(new CompleteNotifier(this, i, request,
                            success, path, error));
                }
            }
        }
    }

    /**
     * Falls back to the Builder defaults when no options are set.
     */
    private Options getOptions() {
        if (options == null)
            options = new Builder().build();

        return options;
    }

    /**
     * Every map lookup and file path goes through this identity mapping.
     */
    private String toKey(String uri) {
        return uri;
    }

    private boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
