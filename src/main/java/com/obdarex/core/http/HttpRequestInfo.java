/*
 * Holds one endpoint's relative path, auth flag and response entity class, plus the request code
 * that its owning HttpRequestCode constant assigns after construction. getUrl joins a host chosen
 * from ServerConfigManager with the path, and newResponseEntity builds the response class by
 * reflection, passing it that request code.
 */
package com.obdarex.core.http;

import android.text.TextUtils;

import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class HttpRequestInfo {

    public String url;
    public boolean isAuthRequired = true; // 是否携带鉴权信息
    public Class<? extends ServerHttpResponseBaseEntity> responseClass = ServerHttpResponseBaseEntity.class;

    private int requestCode;

    /**
     * The shorter constructors chain to the full one, defaulting auth to true and the response
     * class to ServerHttpResponseBaseEntity.
     */
    public HttpRequestInfo(String url) {
    	this(url, true);
    }

    public HttpRequestInfo(String url, boolean isAuthRequired) {
    	this(url, isAuthRequired, ServerHttpResponseBaseEntity.class);
    }

    public HttpRequestInfo(String url, Class<? extends ServerHttpResponseBaseEntity> responseClass) {
    	this(url, true, responseClass);
    }

    public HttpRequestInfo(String url, boolean isAuthRequired, Class<? extends ServerHttpResponseBaseEntity> responseClass) {
    	this.url = url;
    	this.isAuthRequired = isAuthRequired;
    	this.responseClass = responseClass;
    }

    /**
     * This must be called before getUrl or newResponseEntity. Until then the code is 0, which
     * matches the commons-config ordinal.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    // The commons config request uses the base URL; all others use the configured API URL or the default one.
    public String getUrl() {
        StringBuilder urlBuilder = null;
        if (requestCode == HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal()) {
            urlBuilder = new StringBuilder(ServerConfigManager.getInstance().getBaseUrl());
        } else {
            // A null or empty API URL falls back to the fixed default host.
            if(!TextUtils.isEmpty(ServerConfigManager.getInstance().getApiUrl())) {
                urlBuilder = new StringBuilder(ServerConfigManager.getInstance().getApiUrl());
            } else {
                urlBuilder = new StringBuilder("https://api.service.example");
            }
        }

        return urlBuilder.append(this.url).toString();
    }

    // Creates the response entity through its (int requestCode) constructor; null on failure.
    public ServerHttpResponseBaseEntity newResponseEntity() {
        Class[] cArg = new Class[1];
        cArg[0] = int.class;
        Object[] newParams = new Object[1];
        newParams[0] = requestCode;

        ServerHttpResponseBaseEntity entity = null;
        try {
            Constructor<?>[] innerConstrutors = responseClass.getConstructors();
            // getConstructor finds only public constructors, so a response class without a public
            // (int) constructor throws NoSuchMethodException and the method returns null.
            Constructor<?> result = responseClass.getConstructor(cArg);
            entity = (ServerHttpResponseBaseEntity) result.newInstance(newParams);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
