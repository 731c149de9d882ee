/*
 * Runs one HTTP GET for a request entity on whatever executor HttpRequestManager hands it to, then
 * reports the outcome through the callback. It appends the entity's parameters to the URL as a
 * UTF-8 encoded query string. It asks the manager for a resolved address to request, copies the
 * entity's headers and executes the call synchronously on the manager's client. A successful
 * response is parsed by the entity and goes to onSuccess, while a failed status or a caught
 * protocol, parse or I/O exception goes to onError.
 */
package com.obdarex.sdk.http;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.core.log.Logger;
import com.sina.util.dnscache.h_2;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

class GetRequestTask implements Runnable {

    final HttpRequestManager manager;
    final ServerHttpRequestBaseEntity serverDataRequest;
    final ResponseCallback callback;

    GetRequestTask(HttpRequestManager manager, ServerHttpRequestBaseEntity serverDataRequest, ResponseCallback callback) {
        this.manager = manager;
        this.serverDataRequest = serverDataRequest;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            StringBuilder url = new StringBuilder();
            url.append(serverDataRequest.getRequestUrl());
            Logger.d(manager.TAG, "Get Url:" + serverDataRequest.getRequestUrl());
            // index counts the parameters so that the first is prefixed with '?' and the rest with
            // '&'. For example, params a=1 and b="x y" give ?a=1&b=x+y, because URLEncoder encodes
            // a space as '+'.
            int index = 0;
            if (serverDataRequest.getRequestParams() != null) {
                for (Iterator<String> iterator = serverDataRequest.getRequestParams().keySet().iterator();
                     iterator.hasNext(); index++) {
                    String key = iterator.next();
                    String value;
                    // A String value is used as is. A null value becomes an empty string, so the
                    // pair is still sent as "key=". Any other value goes through toString, so
                    // Integer 5 gives "5".
                    if (serverDataRequest.getRequestParams().get(key) instanceof String) {
                        value = (String) serverDataRequest.getRequestParams().get(key);
                    } else if (serverDataRequest.getRequestParams().get(key) == null) {
                        value = "";
                    } else {
                        value = serverDataRequest.getRequestParams().get(key).toString();
                    }
                    Logger.d(manager.TAG, "formBody params [" + key + "]:" + value.toString());
                    if (index == 0) {
                        url.append("?");
                    } else {
                        url.append("&");
                    }
                    // Key and value are encoded separately, so an '=' or '&' inside either one is
                    // escaped and cannot split the pair.
                    url.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            String urlStr = url.toString();


            // The Host header always carries h_2.a of the full original URL. The URL actually
            // requested is replaced only when resolveHost returns a non-null value; otherwise the
            // built URL is used unchanged.
            String host = h_2.a(urlStr);
            String IP = manager.resolveHost(urlStr);
            String realUrl = IP != null ? IP : urlStr;
            Request.Builder builder = new Request.Builder()
                    .url(realUrl)
                    .header("Host", host);
            //对于接口的请求方式is_post=false的，请求方式都用Get
            if (serverDataRequest.getHeaderParams() != null && serverDataRequest.getHeaderParams().size() > 0) {
                // addHeader appends rather than replaces, so an entity header named Host is sent
                // alongside the one set above.
                for (String key : serverDataRequest.getHeaderParams().keySet()) {
                    builder.addHeader(key, serverDataRequest.getHeaderParams().get(key));
                }
            }
            Request request = builder.build();


            // execute() blocks this worker thread until the response arrives, and network failures
            // surface as the IOException caught below.
            Response response = manager.clientProvider.getClient().newCall(request).execute();
            Logger.d(manager.TAG, "Get Response:" + response.isSuccessful());
            if (response.isSuccessful()) {
                Logger.d(manager.TAG, "Get Response Json:" + response.body());

                // Parsing is delegated to the entity, so each request type decides how the body
                // becomes its response object.
                ServerHttpResponseBaseEntity result = serverDataRequest.parseJson(response.body());

                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                // isSuccessful is false for statuses outside 200-299. The body is closed and the
                // raw status code is reported with a null message.
                response.body().close();
                if (callback != null) {
                    callback.onError(serverDataRequest, response.code(), null);
                }
            }
        } catch (ClientProtocolException e) {
            if (callback != null) {
                callback.onError(serverDataRequest, manager.errorCode, manager.errorMessage);
            }
            Logger.d(manager.TAG, "e:" + e.getMessage());
        } catch (ParseException e) {
            if (callback != null) {
                callback.onError(serverDataRequest, manager.errorCode, manager.errorMessage);
            }
            Logger.d(manager.TAG, "e:" + e.getMessage());
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(serverDataRequest, manager.errorCode, manager.errorMessage);
            }
            Logger.d(manager.TAG, "e:" + e.getMessage());
        } finally {
            Logger.d(manager.TAG, "Get Response end");
        }
    }

}
