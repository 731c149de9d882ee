package com.obdarex.core.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.login.SessionManager;
import com.obdarex.sdk.http.HttpConnections;
import com.obdarex.sdk.http.HttpRequestManager;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Sends a request entity to the endpoint its request code names (HttpRequestCode): sets the URL,
 * the entity the answer is parsed into and the client headers, then hands it to
 * HttpRequestManager. The answer or the error comes back through the callback.
 */
public class HttpRequestHelper {

    public static final String osName = "android";
    public static final String channelId = "qinjian";
    public static final String deviceType = Build.MODEL;
    public static final String appVersion = readAppVersion();

    private static String readAppVersion() {
        Context context = CoreApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? String.valueOf(info.versionCode) : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null executor uses HttpRequestManager's own pool; a null callback drops the answer.
     */
    public static void sendRequest(ExecutorService executor, ServerHttpRequestBaseEntity request, ResponseCallback callback) {
        HttpRequestCode code = HttpRequestCode.values()[request.getHttpRequestCode()];
        request.setRequestUrl(code.getUrl());
        request.setRequestIsPost(true);
        request.setResponseBaseEntity(code.newResponseEntity());
        Map<String, String> headers = request.getHeaderParams();
        if (headers == null) {
            headers = new HashMap<>();
        }
        // The logged-in account's token and device id, from the session SessionManager has stored
        // (read back on its first use, so a request sent before anything else asked still has them).
        SessionManager session = SessionManager.getInstance();
        if (code.isAuthRequired() && session.getToken() != null) {
            headers.put("token", session.getToken());
            headers.put("deviceId", session.getDeviceId());
        }
        headers.put("os", osName);
        headers.put("appVersion", appVersion);
        headers.put("channelId", channelId);
        headers.put("device_type", deviceType);
        request.setHeaderParams(headers);
        HttpRequestManager.getInstance(CoreApplication.getInstance()).send(executor, request, callback);
    }

    public static HttpURLConnection openConnection(String url) {
        return HttpConnections.openConnection(url);
    }
}
