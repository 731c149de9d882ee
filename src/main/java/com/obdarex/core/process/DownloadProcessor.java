/*
 * Starts and stops radio file downloads for the dispatcher. Requests with codes 327681 and 327682
 * are queued on the inherited work executor as a DownloadTask, which calls startDownload or
 * stopDownload. Each download then runs on a private pool of two threads. Running downloads are
 * kept in a map by name, so a second start for the same name is skipped, and DownloadResultHandler
 * removes the entry and reports the result when one ends.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.event.ConnectionTaskResponse;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.sdk.http.HttpDownloader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DownloadProcessor extends BaseProcessCenter {
    private static final String TAG = DownloadProcessor.class.getSimpleName();
    /**
     * Keyed by the task's getName2(). Writes happen under a lock on this map because
     * DownloadResultHandler also removes entries from it.
     */
    Map<String, HttpDownloader> downloads = new HashMap<String, HttpDownloader>();

    private HttpDownloader.DownloadListener downloadListener;
    /**
     * At most two downloads run at once, and further ones wait in the pool's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);


    public DownloadProcessor(Context context, long loginUserId, SocketEventListener callback) {
        super(context, loginUserId, callback);
        downloadListener = new DownloadResultHandler(this);
    }


    @Override
    public void close() {
        // Cancels every running download and forgets it, so closing the processor on logout stops
        // all transfers.
        super.close();
        for (HttpDownloader downloader : downloads.values()) {
            downloader.cancel();
        }
        downloads.clear();
    }

    @Override
    protected void registerRequestCodes() {
        requestCodes.add(327681);
        requestCodes.add(327682);
    }

    @Override
    public void handleRequest(RequestParams request) {
        if (request != null) {
            Runnable task = new DownloadTask(this, request);
            workExecutor.execute(task);
        }

    }

    final void startDownload(RequestParams requestParams) {
        if (requestParams instanceof ConnectionTaskResponse) {
            ConnectionTaskResponse task = (ConnectionTaskResponse) requestParams;
            // Only RADIO tasks are downloaded; other kinds and other request classes fall through
            // with no effect.
            if (task.getTaskType() == MediaUtils.ContentKind.RADIO) {
                if (downloads.containsKey(task.getName2())) {
                    Logger.d(TAG, "requestStartDownloadProcess download already started : " + task.getName2());
                } else {
                    // Token and deviceId headers are added only when a session exists; the other
                    // four always come from HttpRequestHelper's static values.
                    SessionManager.Session session = SessionManager.getInstance().getSession();
                    Map<String, String> customHeaders = new HashMap<String, String>();
                    if (session != null) {
                        customHeaders.put("token", session.token);
                        customHeaders.put("deviceId", session.deviceId);
                    }
                    customHeaders.put("os", HttpRequestHelper.osName);
                    customHeaders.put("appVersion", HttpRequestHelper.appVersion);
                    customHeaders.put("channelId", HttpRequestHelper.channelId);
                    customHeaders.put("device_type", HttpRequestHelper.deviceType);
                    HttpDownloader downloader = new HttpDownloader(task.getName2(), task.getUrl(), task.getPath(), task.getTaskType(), customHeaders);
                    downloader.setListener(downloadListener);
                    // The entry is stored before the downloader is submitted, so a result that
                    // arrives at once still finds it to remove.
                    synchronized (downloads) {
                        downloads.put(task.getName2(), downloader);
                    }
                    executor.execute(downloader);
                }
            }
        }
    }

    final void stopDownload(RequestParams requestParams) {
        if (requestParams instanceof ConnectionTaskResponse) {
            ConnectionTaskResponse task = (ConnectionTaskResponse) requestParams;
            if (task.getTaskType() == MediaUtils.ContentKind.RADIO) {
                HttpDownloader downloader;

                synchronized (downloads) {
                    // The entry is removed under the lock and cancelled outside it, which keeps
                    // the lock short; an unknown name does nothing.
                    downloader = downloads.remove(task.getName2());
                }

                if (downloader != null) {
                    downloader.cancel();
                }
            }
        }
    }


}
