/*
 * Parses the JSON reply to a top-lists request into lists of group briefs and id/name tags.
 * parseHttpEntity reads the body once and stores code "c" and message "m" in the inherited result
 * fields. Only when the code is 0 does it read the lists from the "d" object, and the getters
 * return what it built. A read or parse failure is logged and recorded as result code 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupBrief;
import com.obdarex.core.process.db.entity.IdName;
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

public class ServerHttpResponseWorldTopListsEntity extends ServerHttpResponseBaseEntity {

    private List<GroupBrief> topLists;
    private List<IdName> tags;

    public ServerHttpResponseWorldTopListsEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // ResponseBody.string() reads the whole body into memory, and the full text is then
            // logged at debug level.
            String body = responseBody.string();
            Logger.d(TAG, body);
            JSONObject jsonBody = new JSONObject(body);
            mResultCode = jsonBody.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jsonBody, "m");
            // For a nonzero code, topLists and tags stay null.
            if(mResultCode == 0) {
                JSONObject json = jsonBody.optJSONObject("d");
                if(null != json) {
                    JSONArray topListsData = json.optJSONArray("list");
                    // An absent or empty array leaves the list null rather than empty, so callers
                    // must check for null. For example, {"c":0,"d":{"list":[]}} yields null
                    // topLists and null tags.
                    if (topListsData != null && topListsData.length() > 0) {
                        topLists = new ArrayList<>(topListsData.length());
                        for (int i = 0; i < topListsData.length(); i++) {
                            // getJSONObject throws a JSONException for an element that is not an
                            // object. Items added before that element stay in the list while the
                            // result code becomes 1000.
                            topLists.add(new GroupBrief(topListsData.getJSONObject(i)));
                        }
                    }

                    JSONArray jsonTags = json.optJSONArray("tags");
                    if(jsonTags != null && jsonTags.length() > 0) {
                        tags = new ArrayList<>(jsonTags.length());
                        for (int i = 0; i < jsonTags.length(); i++) {
                            tags.add(IdName.fromJson(jsonTags.getJSONObject(i)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            // All three failure kinds set the same code 1000, so the code alone does not tell a
            // read error from a malformed body.
            mResultCode = 1000;
        } catch (ParseException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        } catch (IOException e) {
            Logger.d(TAG, "parseJson exception : " + e);
            mResultCode = 1000;
        }
    }

    public List<GroupBrief> getTopLists() {
        return topLists;
    }

    public List<IdName> getTags() {
        return tags;
    }
}
