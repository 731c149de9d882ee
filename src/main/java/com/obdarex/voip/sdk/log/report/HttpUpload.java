/*
 * Sends body once as a UTF-8 JSON POST to url with 10-second connect and read timeouts and reports
 * a 2xx status as success; a null url, an IOException or any other status gives false, and the
 * finally block disconnects whenever a connection was opened.
 */
package com.obdarex.voip.sdk.log.report;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a log chunk (JSON); true when the server answered 2xx.
 */
class HttpUpload {
    static boolean sendPost(String url, String body) {
        if (url == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Reading the code completes the request; a 404 or 500 returns false, a 201 or 204
            // true.
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
