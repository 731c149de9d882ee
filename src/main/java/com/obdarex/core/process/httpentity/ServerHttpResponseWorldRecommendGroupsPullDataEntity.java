/*
 * Parses a recommended-groups reply into a list of RecommendGroup objects and a url string, both
 * read from the "d" object. The body is logged, "c" and "m" go to inherited fields, and "d" is
 * examined only for code 0. Read or JSON failures are logged and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.RecommendGroup;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseWorldRecommendGroupsPullDataEntity extends ServerHttpResponseBaseEntity {

    private String url;
    /**
     * Starts as an empty list and is only ever replaced by another list, so getGroups never
     * returns null. It stays empty when the reply fails or "groups" is absent or empty.
     */
    private List<RecommendGroup> groups = new ArrayList<RecommendGroup>();

    public ServerHttpResponseWorldRecommendGroupsPullDataEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String strBody = responseBody.string();
            Logger.d(TAG, strBody);
            JSONObject jobj = new JSONObject(strBody);
            mResultCode = jobj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jobj, "m");
            if (mResultCode == 0) {
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    JSONArray groupArray = dataObj.optJSONArray("groups");
                    if (groupArray != null && groupArray.length() > 0) {
                        groups = new ArrayList<RecommendGroup>();
                        for (int i = 0; i < groupArray.length(); i++) {
                            // optJSONObject gives null instead of throwing for a non-object
                            // element, and that null goes to RecommendGroup unchanged.
                            JSONObject data = groupArray.optJSONObject(i);
                            RecommendGroup group = new RecommendGroup(data);
                            groups.add(group);
                        }
                    }

                    // Read whether or not "groups" had entries, but only when "d" is an object;
                    // otherwise url stays null.
                    url = JsonUtils.optNullableString(dataObj, "url");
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

    public List<RecommendGroup> getGroups() {
        return groups;
    }

    public String getUrl() {
        return url;
    }
}
