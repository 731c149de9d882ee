/*
 * Downloads a URL to a caller-chosen disk path through the shared image loader: it builds a
 * FileLoader request, attaches session and client headers, and passes the caller's listener along
 * to receive the outcome.
 */
package com.obdarex.qinjian.feed;

import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.login.SessionManager;
import com.obdarex.sdk.loader.FileLoader;

import java.util.HashMap;
import java.util.Map;

public class ApiRequests {

    /**
     * http dispatcher
     */
    public static void sendRequest(String url, String diskPath, FileLoader.Listener listener) {
        FileLoader.Request request = new FileLoader.Request();
        request.setUrl(url);
        request.setFileName(diskPath);

        // Without a session, token and deviceId are left out, while the four client headers from
        // HttpRequestHelper are always sent.
        SessionManager.Session session = SessionManager.getInstance().getSession();
        Map<String, String> headers = new HashMap<String, String>();
        if (session != null) {
            headers.put("token", session.token);
            headers.put("deviceId", session.deviceId);
        }
        headers.put("os", HttpRequestHelper.osName);
        headers.put("appVersion", HttpRequestHelper.appVersion);
        headers.put("channelId", HttpRequestHelper.channelId);
        headers.put("device_type", HttpRequestHelper.deviceType);
        request.setHeaders(headers);

        SingletonManager.getInstance().getImageLoader().load(request, listener);
    }
}
