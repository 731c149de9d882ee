/*
 * Opens an HttpURLConnection to a URL that may be replaced by a b_2 lookup result, while setting
 * the Host header from h_2.a applied to the URL given.
 */
package com.obdarex.sdk.http;

import com.sina.util.dnscache.b_2;
import com.sina.util.dnscache.g_2;
import com.sina.util.dnscache.h_2;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnections {

    /**
     * Returns field b of the first element b_2.a().a(requestUrl) yields, or null when it yields
     * null.
     */
    private static String resolveHost(String requestUrl) {
        g_2[] hostUrls = b_2.a().a(requestUrl);
        if (null != hostUrls) {
            return hostUrls[0].b;
        } else {
            return null;
        }
    }

    public static HttpURLConnection openConnection(String url) {
        String host = h_2.a(url);
        String realUrl = resolveHost(url);
        // Without a lookup result, the given URL is opened unchanged.
        if (null == realUrl) {
            realUrl = url;
        }
        try {
            URL httpUrl = new URL(realUrl);
            HttpURLConnection connection;
            // The scheme is tested on the given url, not realUrl, and only HTTPS connections get
            // SdkHostnameVerifier.
            if (url.indexOf("https:") > -1) {
                connection = (HttpsURLConnection) httpUrl.openConnection();
                ((HttpsURLConnection) connection).setHostnameVerifier(SdkHostnameVerifier.INSTANCE);
            } else {
                connection = (HttpURLConnection) httpUrl.openConnection();
            }
            connection.setRequestProperty("Host", host);
            return connection;
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
