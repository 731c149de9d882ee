/*
 * Reads the reply to an inviter-confirmation request. parseHttpEntity records the inherited result
 * code and message and, on code 0, the integer "inviteStatus" from "d", which getInviteStatus
 * returns. Read or JSON failures are logged and set the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *确认为邀请人
 */
public class ServerHttpResponseGroupInviteConfirmEntity extends ServerHttpResponseBaseEntity {
    /**
     * optInt stores 0 when the key is absent or not numeric, and the field also stays 0 for any
     * non-zero result code. A 0 status alone therefore does not show that the server sent one.
     */
    private int inviteStatus;

    public ServerHttpResponseGroupInviteConfirmEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    /**
     * 仅在结果码为 0 时读取 "inviteStatus"
     */
    @Override
    public void parseHttpEntity(ResponseBody responseBody) {

        try {
            String jsonStr = responseBody.string();
            Logger.d(TAG, jsonStr);
            JSONObject rootJson = new JSONObject(jsonStr);
            mResultCode = rootJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(rootJson, "m");
            if (mResultCode == 0){
                JSONObject dataJson = rootJson.optJSONObject("d");
                if (dataJson != null){
                    inviteStatus = dataJson.optInt("inviteStatus");
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode=1000;
        }
    }

    public int getInviteStatus() {
        return inviteStatus;
    }
}
