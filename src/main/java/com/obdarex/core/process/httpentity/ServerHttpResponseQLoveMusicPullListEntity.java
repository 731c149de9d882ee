/*
 * Parses a server reply listing music into a result code, a message, a list of JyQLoveMusic
 * records and the server's lastAccessTime. The two data fields change only on code 0 with a "d"
 * object. In that case "content" is walked in order, so the list keeps the server's order. On a
 * failed read or bad JSON the code becomes 1000 and both fields keep their prior values.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveMusic;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtil;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQLoveMusicPullListEntity extends ServerHttpResponseBaseEntity{

    private List<JyQLoveMusic> musicList;
    private long lastAccessTime;


    public ServerHttpResponseQLoveMusicPullListEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jString = responseBody.string();
            Logger.d(TAG, jString);
            JSONObject jsonObject = new JSONObject(jString);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObject = jsonObject.optJSONObject("d");
                if (dObject != null) {
                    // optLong yields 0 when "lastAccessTime" is missing or not numeric.
                    lastAccessTime = dObject.optLong("lastAccessTime");

                    // The list is created before "content" is checked, so a successful reply
                    // without entries gives an empty list. getMusicList returns null only while no
                    // reply with code 0 and a "d" object has been parsed.
                    musicList = new ArrayList<>();

                    JSONArray mArray = dObject.optJSONArray("content");
                    if (mArray != null) {
                        if (mArray.length() > 0) {
                            for (int i = 0; i < mArray.length(); i++) {
                                // optJSONObject returns null for an element that is not an object,
                                // and that null is handed to the constructor.
                                musicList.add(new JyQLoveMusic(mArray.optJSONObject(i)));
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }

    }

    public List<JyQLoveMusic> getMusicList() {
        return musicList;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

}
