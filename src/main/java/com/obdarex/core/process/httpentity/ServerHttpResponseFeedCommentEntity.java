/*
 * Parses the reply to posting a feed comment, keeping the new comment's id and creation time.
 * parseHttpEntity sets the inherited code and message and reads the two values from d only for
 * code 0. The getters return 0 until such a parse has run.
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

public class ServerHttpResponseFeedCommentEntity extends ServerHttpResponseBaseEntity {

    /**
     * Both values stay 0 when the code is nonzero or d is missing, so 0 also means not received.
     */
    private long commentId;
    private long createTime;

    public ServerHttpResponseFeedCommentEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonResult = responseBody.string();
            Logger.d(TAG, jsonResult);

            JSONObject jsonObject = new JSONObject(jsonResult);
            // An absent "c" reads as 0 and takes the success branch.
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObj = jsonObject.optJSONObject("d");
                if (dObj != null) {
                    // These keys use snake_case, unlike the camelCase keys in the configuration
                    // response.
                    commentId = dObj.optLong("comment_id");
                    createTime = dObj.optLong("create_time");
                }
            }
        } catch (JSONException e) {
            // Any exception leaves commentId and createTime at their previous values and sets the
            // code to 1000.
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

    public long getCommentId() {
        return commentId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
