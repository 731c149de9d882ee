/*
 * Accepts requests of type 393217 and queues each one on the inherited work executor as an
 * UploadRequestTask. From there, startUpload builds a MultipartUploadTask and runs it on a
 * one-thread upload pool, so uploads go one at a time. The uploads map, keyed by the packet url,
 * blocks duplicate submissions. It is shared with UploadCallback, which removes entries when an
 * upload ends, and every access to it locks on the map itself. close cancels every stored client
 * and then empties the map.
 */
package com.obdarex.core.process;

import android.content.Context;

import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.callback.SocketEventListener;
import com.obdarex.core.process.event.HttpRequestPacket;
import com.obdarex.core.process.event.RequestParams;
import com.obdarex.core.process.sender.MediaHelper;
import com.obdarex.sdk.http.FileUploadInfo;
import com.obdarex.sdk.http.MultipartUploadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件上传管理器
 */
class UploadManager extends BaseProcessCenter {
    static final String TAG = UploadManager.class.getSimpleName();

    // 待上传任务缓存
    Map<String, HttpRequestPacket> uploads = new HashMap<>();

    // 文件上传线程池
    private ExecutorService uploadExecutor = Executors.newFixedThreadPool(1);

    // 上传结果回调
    private MultipartUploadTask.UploadListener callback = new UploadCallback(this);

    public UploadManager(Context context, long uid, SocketEventListener listener) {
        super(context, uid, listener);
    }

    @Override
    public void close() {
        super.close();

        // 已提交的上传请求取消
        synchronized (uploads) {
            for (HttpRequestPacket p : uploads.values()) {
                if (p.getClient() != null) {
                    p.getClient().cancel();
                }
            }

            // After clearing, callbacks from cancelled uploads find nothing to remove, and that
            // removal is harmless.
            uploads.clear();
        }
    }

    @Override
    public void handleRequest(RequestParams request) {
        if (null != request) {
            // Null requests are dropped, and the rest run off the caller's thread.
            workExecutor.execute(new UploadRequestTask(this, request));
        }
    }

    @Override
    protected void registerRequestCodes() {
        // Registers the single request type this manager handles, the same type UploadRequestTask
        // checks before calling startUpload.
        requestCodes.add(393217);
    }

    /**
     * 提交上传任务
     */
    final void startUpload(RequestParams request) {
        // Requests that are not an HttpRequestPacket are ignored without any log.
        if (request instanceof HttpRequestPacket) {
            HttpRequestPacket task = (HttpRequestPacket) request;
            // 如果已经提交，不重复上传
            synchronized (uploads) {
                // The duplicate check uses the same url key under which UploadCallback later
                // removes the entry, so a second request for a running upload is only logged.
                if (uploads.containsKey(task.getUrl())) {
                    Logger.d(TAG, "uploadRequestCome upload runnable already exists : " + task.getUrl());
                } else {
                    Map<String, String> headers = task.getHeaders();
                    // When the packet has no headers, a new map is created and stored back through
                    // setHeaders. Session token and deviceId are added only when a session exists,
                    // while the client info headers are always set.
                    if (headers == null) {
                        headers = new HashMap<>();
                    }
                    SessionManager.Session s = SessionManager.getInstance().getSession();
                    if (s != null) {
                        headers.put("token", s.token);
                        headers.put("deviceId", s.deviceId);
                    }
                    headers.put("os", HttpRequestHelper.osName);
                    headers.put("appVersion", HttpRequestHelper.appVersion);
                    headers.put("channelId", HttpRequestHelper.channelId);
                    headers.put("device_type", HttpRequestHelper.deviceType);
                    task.setHeaders(headers);
                    // The file part is sent under the field name file1, with a mime type and
                    // target url both derived from the packet's config.
                    FileUploadInfo info = new FileUploadInfo(task.getMethod(), "file1", MediaHelper.getMimeType(task.getConfig()));
                    MultipartUploadTask uploadTask = new MultipartUploadTask(
                            MediaHelper.getUploadUrl(task.getConfig()),
                            task.getUrl(),
                            info,
                            task.getHeaders());
                    uploadTask.setListener(callback);
                    // The client is stored and the entry put before execution, so close can cancel
                    // an upload that has not started yet. A concurrent duplicate is rejected even
                    // before the first upload begins.
                    task.setClient(uploadTask);
                    uploads.put(task.getUrl(), task);
                    uploadExecutor.execute(uploadTask);
                }
            }
        }
    }
}
