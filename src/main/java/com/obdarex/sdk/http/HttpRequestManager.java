/*
 * Process-wide singleton that dispatches request entities to GetRequestTask or PostRequestTask on
 * an executor. It holds the state those tasks read: the client holder, the log tag, and the error
 * code and message they report when a request throws. It keeps the application context rather than
 * the one passed in.
 */
package com.obdarex.sdk.http;

import android.content.Context;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.sina.util.dnscache.g_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器请求管理器,处理从服务器通信的请求发送
 */
public class HttpRequestManager {

    protected String TAG = getClass().getSimpleName();

    private static HttpRequestManager instance;

    private ExecutorService executor;

    HttpClientHolder clientProvider;

    private Context context;

    int errorCode;

    String errorMessage;

    private HttpRequestManager(Context context) {
        this.context = context.getApplicationContext();
        clientProvider = new HttpClientHolder();
        // A cached pool lets each concurrently pending request get its own thread.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Creation is synchronized on the class, so concurrent first calls build a single instance.
     * The context passed on later calls is ignored.
     */
    public static HttpRequestManager getInstance(Context context) {
        synchronized (HttpRequestManager.class) {
            if (instance == null) {
                instance = new HttpRequestManager(context);
            }
        }
        return instance;
    }

    /**
     * These values are shared by every task and read when a task fails, not when it was queued.
     */
    public void setError(int code, String message) {
        this.errorCode = code;
        this.errorMessage = message;
    }

    /**
     * A null entity is dropped without calling the callback. A null executor falls back to the
     * manager's pool, and getRequestIsPost picks the task type.
     */
    public void send(ExecutorService executor, ServerHttpRequestBaseEntity serverDataRequest, ResponseCallback callback) {
        if (serverDataRequest != null) {
            ExecutorService service = executor != null ? executor : this.executor;
            if (serverDataRequest.getRequestIsPost()) {
                sendPost(service, serverDataRequest, callback);
            } else {
                sendGet(service, serverDataRequest, callback);
            }
        }

    }

    private void sendGet(ExecutorService executor, ServerHttpRequestBaseEntity serverDataRequest, ResponseCallback callback) {
        executor.execute(new GetRequestTask(this, serverDataRequest, callback));
    }

    private void sendPost(ExecutorService executor, ServerHttpRequestBaseEntity serverDataRequest, ResponseCallback callback) {
        executor.execute(new PostRequestTask(this, serverDataRequest, callback));
    }

    // looks the url up in the DNS cache; null when nothing is cached
    static String resolveHost(String url) {
        // Only the first entry of the returned array is read, and its b field is what the tasks
        // request in place of the URL.
        g_2[] domainInfos = com.sina.util.dnscache.b_2.a().a(url);
        return domainInfos != null ? domainInfos[0].b : null;
    }

}
