/*
 * Parses a recommendation reply into an ActivityList and a list of Recommendation objects, both
 * from the "d" object. It logs the body and stores "c" and "m" in inherited fields. It then reads
 * the "activity" array and then the "recommend" array, each only when present and non-empty. Read,
 * JSON and parse failures are logged and set the code to 1000, and whatever was assigned before
 * the failure stays.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.ActivityItem;
import com.obdarex.core.process.db.entity.ActivityList;
import com.obdarex.core.process.db.entity.Recommendation;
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

public class ServerHttpResponseWorldRecommendPullDataEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null when "activity" is missing or empty. When it has entries but none of the kept types, it
     * wraps an empty list.
     */
    private ActivityList activityList;
    /**
     * Null when "recommend" is absent or empty.
     */
    private List<Recommendation> recommendations;

    public ServerHttpResponseWorldRecommendPullDataEntity(int httpRequestCode) {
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
                    JSONArray ActivityArray = dataObj.optJSONArray("activity");
                    if (ActivityArray != null && ActivityArray.length() > 0) {
                        // Items are gathered in a local list and wrapped only after the loop, so a
                        // non-object element, which makes getJSONObject throw, leaves activityList
                        // as it was. Types 1, 5, 3 give an ActivityList of two items.
                        List<ActivityItem> activities = new ArrayList<ActivityItem>();
                        for (int i = 0; i < ActivityArray.length(); i++) {
                            JSONObject data = ActivityArray.getJSONObject(i);
                            ActivityItem activity = new ActivityItem(data);
                            // only activities of type 1, 2 or 3 are kept
                            if (activity.getType() == 1 || activity.getType() == 2 || activity.getType() == 3) {
                                activities.add(activity);
                            }
                        }
                        activityList = new ActivityList(activities);
                    }

                    JSONArray RecommendArray = dataObj.optJSONArray("recommend");
                    if (RecommendArray != null && RecommendArray.length() > 0) {
                        // Assigned before its loop, so a throw from a bad element here keeps the
                        // recommendations read so far, while activityList is already set from the
                        // earlier array.
                        recommendations = new ArrayList<Recommendation>();
                        for (int i = 0; i < RecommendArray.length(); i++) {
                            JSONObject data = RecommendArray.getJSONObject(i);
                            Recommendation entity = new Recommendation(data);
                            recommendations.add(entity);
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

    public ActivityList getActivityList() {
        return activityList;
    }

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }
}
