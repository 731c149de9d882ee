/*
 * Reads the standard reply envelope and, on result code 0, turns the "bigEvents" array inside "d"
 * into JyQLoveBigEvent objects, together with lastAccessTime from the same payload. getBigEvents
 * returns null when the code is non-zero or "d" is missing, and a list, possibly empty, otherwise.
 * A failure while reading or parsing sets the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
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

public class ServerHttpResponseQLoveBigEventGetListEntity extends ServerHttpResponseBaseEntity {

    private List<JyQLoveBigEvent> bigEvents;
    private long lastAccessTime;

    public ServerHttpResponseQLoveBigEventGetListEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String result = responseBody.string();
            Logger.d(TAG, result);
            JSONObject jsonobject = new JSONObject(result);
            mResultCode = jsonobject.optInt("c");
            mResultMsg = JsonUtil.optNullableString(jsonobject, "m");
            if (mResultCode == 0) {
                JSONObject data = jsonobject.optJSONObject("d");
                if (data != null) {
                    // Read before the list is built, so it is set even if an array element later
                    // fails to parse.
                    lastAccessTime = data.optLong("lastAccessTime");
                    // Created before the array is checked, so a missing or empty "bigEvents"
                    // yields an empty list instead of null.
                    bigEvents = new ArrayList<>();
                    JSONArray arr = data.optJSONArray("bigEvents");
                    if (arr != null && arr.length() > 0) {
                        // A missing "status" reads as 0, so that event is kept. Statuses 0, 1, 0
                        // give two events. Each element is fetched twice, once for the check and
                        // once for the constructor.
                        for (int i = 0; i < arr.length(); i++) {
                            // only events with status 0 are kept
                            if (arr.getJSONObject(i).optInt("status") == 0) {
                                bigEvents.add(new JyQLoveBigEvent(arr.getJSONObject(i)));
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

    public List<JyQLoveBigEvent> getBigEvents() {
        return bigEvents;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }
}
