/*
 * A request packet that carries the parts of an HTTP call: a URL, a method string, a header map, a
 * MediaUtils.MediaKind value and a MultipartUploadTask. It is built with the fixed value 393217
 * for RequestParams. Each field is set and read through plain accessors with no checks.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.sdk.http.MultipartUploadTask;

import java.util.Map;

public class HttpRequestPacket extends RequestParams {
    private String url ;
    private String method ;
    private MediaUtils.MediaKind config ;
    private Map<String,String> headers ;
    private MultipartUploadTask client ;
   
    public HttpRequestPacket() {
        super(393217);
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The value comes from whichever of setConfig or setMediaKind was called last.
     */
    public MediaUtils.MediaKind getConfig() {
        return config;
    }

    public void setConfig(MediaUtils.MediaKind config) {
        this.config = config;
    }

    /**
     * Writes the same field as setConfig, so the later of the two calls wins.
     */
    public void setMediaKind(MediaUtils.MediaKind config) {
        this.config = config;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The map is kept by reference, so headers the caller adds afterwards still go out with this
     * packet.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public MultipartUploadTask getClient() {
        return client;
    }

    public void setClient(MultipartUploadTask client) {
        this.client = client;
    }
}
