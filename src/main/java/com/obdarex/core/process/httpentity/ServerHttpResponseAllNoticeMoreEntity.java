/*
 * Parses a paged notice response into a list of GroupNews objects. parseHttpEntity reads the whole
 * body as a string and sets the inherited mResultCode and mResultMsg from "c" and "m". Only when
 * the code is 0 does it walk d.list, filling each GroupNews through updateFromJson. Call
 * getNotices only after parseHttpEntity has run, because before that it returns null.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupNews;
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

public class ServerHttpResponseAllNoticeMoreEntity extends ServerHttpResponseBaseEntity {

    /**
     * Stays null unless d.list exists and has at least one element, so callers must handle null
     * for both an empty list and a failed response.
     */
    private List<GroupNews> notices;

    public ServerHttpResponseAllNoticeMoreEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonResult = responseBody.string();
            Logger.d(TAG, jsonResult);

            JSONObject jsonObject = new JSONObject(jsonResult);
            // optInt yields 0 when "c" is missing, so a body without a code takes the success
            // branch.
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jsonObject, "m");
            if (mResultCode == 0) {
                JSONObject dObj = jsonObject.optJSONObject("d");
                if (dObj != null ) {

                    JSONArray arr = dObj.optJSONArray("list");
                    if (arr != null && arr.length() > 0) {
                        notices = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            // getJSONObject throws JSONException on a non-object element; the
                            // catch below then sets the code to 1000, but items already added stay
                            // in notices.
                            JSONObject tObj = arr.getJSONObject(i);
                            GroupNews item = new GroupNews();
                            item.updateFromJson(tObj);
                            notices.add(item);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // Each of the three catch blocks logs the exception and overwrites the result code
            // with 1000, so a failure while reading or parsing is reported the same way as a
            // nonzero server code.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<GroupNews> getNotices() {
        return notices;
    }

}
