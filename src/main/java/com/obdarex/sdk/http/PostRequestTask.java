/*
 * Runs one HTTP POST for a request entity and reports the outcome through the callback, following
 * the same flow as GetRequestTask except that parameters travel as a form-encoded body. The
 * request URL may be replaced by the manager's resolveHost result, while the Host header comes
 * from h_2.a of the original URL. The entity's headers are added after that. A successful response
 * is parsed by the entity and passed to onSuccess, and a failed status or any caught exception
 * goes to onError.
 */
package com.obdarex.sdk.http;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.core.log.Logger;
import com.sina.util.dnscache.h_2;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;

class PostRequestTask implements Runnable {

    final HttpRequestManager manager;
    final ServerHttpRequestBaseEntity serverDataRequest;
    final ResponseCallback callback;

    PostRequestTask(HttpRequestManager manager, ServerHttpRequestBaseEntity serverDataRequest, ResponseCallback callback) {
        this.manager = manager;
        this.serverDataRequest = serverDataRequest;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            String url = serverDataRequest.getRequestUrl();


            // The Host header keeps h_2.a of the original URL even when realUrl is the resolved
            // value. The original URL is used when resolveHost returns null.
            String host = h_2.a(url);
            String IP = manager.resolveHost(url);
            String realUrl = IP != null ? IP : url;
            Request.Builder builder = new Request.Builder()
                    .url(realUrl)
                    .header("Host", host);

            Logger.d(manager.TAG, "Post Url:" + serverDataRequest.getRequestUrl());

            if (serverDataRequest.getHeaderParams() != null && serverDataRequest.getHeaderParams().size() > 0) {
                for (String key : serverDataRequest.getHeaderParams().keySet()) {
                    // addHeader appends, so an entity header named Host is sent in addition to the
                    // one set above.
                    builder.addHeader(key, serverDataRequest.getHeaderParams().get(key));
                }
            }

            // A List value expands into one field per element under the same key, so ids=[1,2]
            // gives ids=1&ids=2. Other non-null values use toString. Null values are left out
            // entirely, whereas the GET task sends them as empty.
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            if (serverDataRequest.getRequestParams() != null) {
                for (String key : serverDataRequest.getRequestParams().keySet()) {
                    Object valueObj = serverDataRequest.getRequestParams().get(key);
                    if(valueObj instanceof List){
                        List<?> values = (List<?>) valueObj;
                        for(Object value : values){
                            formBuilder.add(key, value.toString());
                            Logger.d(manager.TAG, "formBody params [" + key + "]:" + value.toString());
                        }
                    }else{
                        if (valueObj != null) {
                            formBuilder.add(key, valueObj.toString());
                            Logger.d(manager.TAG, "formBody params [" + key + "]:" + valueObj.toString());
                        }
                    }
                }
            }else{
                // With no parameter map, a single field with an empty name and value is added, so
                // the body is never built from an empty builder.
                formBuilder.add("","");
            }

            builder.post(formBuilder.build());

            Request request = builder.build();

            // execute() blocks this worker thread until the server answers.
            Response response = manager.clientProvider.getClient().newCall(request).execute();
            Logger.d(manager.TAG, "Post Response:" + response.isSuccessful());
            if (response.isSuccessful()) {

                Logger.d(manager.TAG, "Post Response Json:" + response.body());

                ServerHttpResponseBaseEntity result = serverDataRequest.parseJson(response.body());


                if (callback != null) {
                    callback.onSuccess(result);
                }
            } else {
                // For a status outside 200-299, the body is closed and the raw status code goes to
                // onError with a null message.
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
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(serverDataRequest, manager.errorCode, manager.errorMessage);
            }
            Logger.d(manager.TAG, "e:" + e.getMessage());
        } finally {
            Logger.d(manager.TAG, "Post Response end");
        }
    }

}
