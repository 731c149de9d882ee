/*
 * Parses the reply to a request for the newest group messages into a paging position, a limit and
 * a list of JyMessage. The list comes from "d"."res"."msgs". parseHttpEntity first fills the
 * inherited result code and message, then reads the nested objects only when the code is 0.
 * getMessages, getLimit and getLastPos return what was parsed. A failure to read or parse,
 * including a missing "d" or "res", sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import android.annotation.SuppressLint;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新的群消息
 */
public class ServerHttpResponseMsgGetNewestEntity extends ServerHttpResponseBaseEntity{
    /**
     * Copied from "lastpos"; it is 0 when absent.
     */
    private long lastPos;
    private int limit;
    /**
     * Null when "msgs" is missing, is not an array or is empty.
     */
    private List<JyMessage> messages;

    public ServerHttpResponseMsgGetNewestEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @SuppressLint("UseSparseArrays")
	@Override
    public void parseHttpEntity(ResponseBody responseBody)
    {
        try
        {
            String jsonString = responseBody.string();
            Logger.d(TAG, jsonString);
            JSONObject mainJson = new JSONObject(jsonString);
            mResultCode = mainJson.optInt("c");
            mResultMsg = JsonUtils.optNullableString(mainJson, "m");
            if(mResultCode == 0)
            {
                // getJSONObject throws JSONException instead of returning null when "d" is missing
                // or not an object. Such a success reply therefore ends with code 1000. The same
                // holds for "res" below.
                JSONObject dJson = mainJson.getJSONObject("d");

                if(dJson != null)
                {
                    JSONObject resJson = dJson.getJSONObject("res");

                    if(resJson != null){
                        // lastPos and limit are set before the array is read, so they keep their
                        // values even if a later message entry fails to parse.
                        lastPos = resJson.optLong("lastpos");
                        limit = resJson.optInt("limit");
                        JSONArray msgArray = resJson.optJSONArray("msgs");

                        if(msgArray != null  && msgArray.length() > 0)
                        {
                            messages = new ArrayList<JyMessage>(msgArray.length());
                            for(int i = 0; i < msgArray.length(); i++)
                            {
                                // A non-object entry throws here, leaving messages with the
                                // entries built so far and the code at 1000.
                                JSONObject json = msgArray.getJSONObject(i);
                                JyMessage msg = new JyMessage(json);
                                messages.add(msg);
                            }
                        }
                    }


                }
            }
        }
        catch (JSONException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
        catch (ParseException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
        catch (IOException e)
        {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<JyMessage> getMessages() {
        return messages;
    }

    public int getLimit() {
        return limit;
    }

    public long getLastPos() {
        return lastPos;
    }
}
