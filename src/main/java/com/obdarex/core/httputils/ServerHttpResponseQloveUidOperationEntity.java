/*
 * Parses the response to a uid operation. It keeps the result code "c" and the message "m", and
 * when the code is 20102 it also keeps msgId and confirmId from the "d" object. Both ids stay 0
 * for any other code. Failures are logged and set the code to 1000.
 */
package com.obdarex.core.httputils;

import com.obdarex.sdk.util.JsonUtil;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQloveUidOperationEntity extends ServerHttpResponseBaseEntity {
    private long msgId;
    private long confirmId;

    public long getConfirmId() {
        return confirmId;
    }

    public long getMsgId() {
        return msgId;
    }

    public ServerHttpResponseQloveUidOperationEntity(int httpRequestCode) {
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
            // Unlike optJSONObject, getJSONObject throws when "d" is absent or not an object. A
            // 20102 response without "d" therefore ends with code 1000 and both ids 0.
            if(mResultCode == 20102){
                JSONObject dataObject = object.getJSONObject("d");
                // optLong gives 0 for a missing key, so either id can be 0 even on code 20102.
                msgId = dataObject.optLong("msgId");
                confirmId = dataObject.optLong("confirmId");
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
