/*
 * Trampoline activity opened when a push notification is tapped. It rebuilds the push data as
 * intent extras, acts on the "page" value, and finishes in onCreate without showing any UI. The
 * data comes from the XG push click result when there is one, otherwise from the launching intent
 * itself. Page "1" may open a chat, page "8" sends a wake-up acknowledgement through CallManager,
 * and the other listed pages do nothing.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.obdarex.qinjian.voip.CallManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to getIntent when there was no click result, the custom content was empty, or
        // the content was not valid JSON.
        Intent intent = parsePushIntent();
        if (intent == null) {
            intent = getIntent();
        }
        String page = intent.getStringExtra("page");
        if (TextUtils.equals(page, "1")) {
        	String gid = intent.getStringExtra("gid");
        	String toId =  intent.getStringExtra("toId");
        	String toType = intent.getStringExtra("toType");
        	// All three extras must be present. Only a gid of -1 with a toType other than 1 or 2
        	// opens a chat; for example, gid "-1", toType "3" and toId "42" call startChat with
        	// type 3, id 42 and group -1.
        	if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(toId) && !TextUtils.isEmpty(toType)){
        		int gidI = Integer.parseInt(gid);
        		if (gidI == -1){
        			int toTypeI = Integer.parseInt(toType);
        			if (toTypeI != 1 && toTypeI != 2){
        				ChatListActivity.startChat(this, Integer.parseInt(toType), Long.parseLong(toId), Long.parseLong(gid));
        			}
        		}
        	}
        } else if(TextUtils.equals(page, "2")) {


        } else if(TextUtils.equals(page, "3")) {


        } else if(TextUtils.equals(page, "4")) {


        } else if(TextUtils.equals(page, "5")) {

        
        } else if(TextUtils.equals(page, "6")) {


        } else if (TextUtils.equals(page, "7")) {

        } else if (TextUtils.equals(page, "8")) {
            String data = intent.getStringExtra("data");
            String from = intent.getStringExtra("from");
            //发送应答
            JsonObject notify = new JsonObject();
            notify.addProperty("Type", 1);
            notify.addProperty("WakenUpNum", Long.parseLong(from));
            notify.addProperty("CallID", data);
            JsonObject wrapperMessage = new JsonObject();
            wrapperMessage.add("notify", notify);
            CallManager.getInstance().sendMessage(Long.parseLong(from), wrapperMessage.toString());
            
        }
        finish();
    }

    /**
     * 解析推送内容
     */
    private Intent parsePushIntent() {
        // onActivityStarted returns null when this start did not come from a notification click.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String content = click.getCustomContent();
            if (!TextUtils.isEmpty(content)) {
                Intent intent = new Intent();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only keys present in the JSON become extras. The exception is page, which
                    // optString turns into an empty string when it is absent.
                    intent.putExtra("page", jsonObject.optString("page"));
                    if (jsonObject.has("gid")) {
                    	intent.putExtra("gid", jsonObject.optString("gid"));
                    }
                    if (jsonObject.has("feedId")) {
                        intent.putExtra("feedId", jsonObject.optString("feedId"));
                    }
                    if (jsonObject.has("toId")) {
                        intent.putExtra("toId", jsonObject.optString("toId"));
                    }
                    if (jsonObject.has("toType")) {
                        intent.putExtra("toType", jsonObject.optString("toType"));
                    }
                    if (jsonObject.has("url")) {
                        intent.putExtra("url", jsonObject.optString("url"));
                    }
                    if (jsonObject.has("data")) {
                        intent.putExtra("data", jsonObject.optString("data"));
                    }
                    if (jsonObject.has("from")) {
                        intent.putExtra("from", jsonObject.optString("from"));
                    }
                    return intent;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


}
