/*
 * Parses the response for adding a uid by user code. Only the result code "c" and the message "m"
 * are kept, so callers judge the outcome from those alone. A JSON, parse or I/O failure is logged
 * and sets the code to 1000, which also covers a body that is not a JSON object.
 */
package com.obdarex.core.httputils;

import com.obdarex.sdk.util.JsonUtil;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQloveUserCodeAddUidEntity extends ServerHttpResponseBaseEntity {

    public ServerHttpResponseQloveUserCodeAddUidEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String strContent = responseBody.string();
            com.obdarex.core.log.Logger.d(TAG, strContent);

            JSONObject object = new JSONObject(strContent);
            // 错误码
            mResultCode = object.optInt("c");
            // 解析结果
            mResultMsg = JsonUtil.optNullableString(object, "m");

            if (mResultCode == 0) {
                JSONObject dataObject = object.optJSONObject("d");
            }

        } catch (JSONException e) {
            com.obdarex.core.log.Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            com.obdarex.core.log.Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            com.obdarex.core.log.Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }
}
