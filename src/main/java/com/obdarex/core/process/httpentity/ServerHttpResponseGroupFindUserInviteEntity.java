/*
 * Parses the reply that carries a user's group interaction messages into two timestamps and two
 * lists. parseHttpEntity stores the inherited result code and message. On code 0 it reads
 * "inviteLat" and "auditLat" from "d", then builds GroupRequest objects from "invites" and
 * GroupInvitation objects from "audits", in that order. The getters return these fields after the
 * call; read and JSON errors are logged and set the result code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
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
 *获取交互消息
 */
public class ServerHttpResponseGroupFindUserInviteEntity extends ServerHttpResponseBaseEntity {

    /**
     * Both timestamps come from optLong, so each one is 0 when its key is missing.
     */
    private long inviteLat;
    private long auditLat;
    private List<GroupRequest> invites;
    private List<GroupInvitation> audits;

    public ServerHttpResponseGroupFindUserInviteEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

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
                    // Read before either array, so both timestamps are kept even if building the
                    // lists fails.
                    inviteLat = dataJson.optLong("inviteLat");
                    auditLat = dataJson.optLong("auditLat");
                    JSONArray oneGroupLDataJson = dataJson.optJSONArray("invites");
                    if (oneGroupLDataJson != null && oneGroupLDataJson.length()>0){
                        // Each list is created only for a non-empty array, so getInvites or
                        // getAudits returns null when its array is empty or absent.
                        invites = new ArrayList<GroupRequest>(oneGroupLDataJson.length());
                        for (int i = 0;i<oneGroupLDataJson.length();i++){
                            invites.add(new GroupRequest(oneGroupLDataJson.getJSONObject(i)));
                        }
                    }
                    // Parsed after "invites". A non-object element in "invites" throws before this
                    // point, so audits stays null even when "audits" is well formed.
                    JSONArray audisData = dataJson.optJSONArray("audits");
                    if (audisData != null && audisData.length()>0){
                        audits = new ArrayList<GroupInvitation>(audisData.length());
                        for (int i = 0;i<audisData.length();i++){
                            audits.add(new GroupInvitation(audisData.getJSONObject(i)));
                        }
                    }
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

    public long getInviteLat() {
        return inviteLat;
    }

    public long getAuditLat() {
        return auditLat;
    }

    public List<GroupRequest> getInvites() {
        return invites;
    }

    public List<GroupInvitation> getAudits() {
        return audits;
    }
}
