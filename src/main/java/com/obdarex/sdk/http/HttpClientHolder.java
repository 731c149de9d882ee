/*
 * Builds one OkHttpClient per holder, using the SDK hostname verifier and 5-second connect, write
 * and read timeouts, and returns that same client each time.
 */
package com.obdarex.sdk.http;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    private OkHttpClient client;

    public HttpClientHolder() {
        this.client = new OkHttpClient();
        client.setHostnameVerifier(SdkHostnameVerifier.INSTANCE);
        client.setConnectTimeout(5, TimeUnit.SECONDS);
        client.setWriteTimeout(5, TimeUnit.SECONDS);
        client.setReadTimeout(5, TimeUnit.SECONDS);
    }

    public OkHttpClient getClient() {
        return client;
    }
}
