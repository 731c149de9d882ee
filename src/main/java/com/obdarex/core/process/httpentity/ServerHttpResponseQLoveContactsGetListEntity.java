/*
 * Turns a JSON reply into a filtered list of contacts plus a last-access timestamp.
 * parseHttpEntity reads the whole body once and logs it. It stores the result code and message in
 * fields inherited from ServerHttpResponseBaseEntity, and walks the "d" object only when the code
 * is 0. The two getters then expose what it left behind. Any read or JSON failure is logged and
 * turns the result code into 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveContact;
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

public class ServerHttpResponseQLoveContactsGetListEntity extends ServerHttpResponseBaseEntity {
    /**
     * Null until a successful reply with a "d" object arrives; after that it is a list, empty when
     * no contact qualifies.
     */
    private List<JyQLoveContact> contacts;
    private long lastAccessTime;

    public ServerHttpResponseQLoveContactsGetListEntity(int httpRequestCode) {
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
            // optInt yields 0 when "c" is missing, so a body without a code is handled as success.
            if (mResultCode == 0) {
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    lastAccessTime = dataObj.optLong("lastAccessTime");
                    // The list is assigned before the loop, so if a non-object element makes
                    // getJSONObject throw, the contacts parsed so far stay in place while the code
                    // becomes 1000.
                    contacts = new ArrayList<JyQLoveContact>();
                    JSONArray contactArray = dataObj.optJSONArray("contacts");
                    if (contactArray != null && contactArray.length() > 0) {
                        for (int i = 0; i < contactArray.length(); i++) {
                            int status = contactArray.getJSONObject(i).optInt("status");
                            // Only contacts whose status is 0, including those with no status key,
                            // are kept; statuses 0, 1, 0 give two entries.
                            if (status == 0) {
                                JyQLoveContact entity = new JyQLoveContact(contactArray.getJSONObject(i));
                                contacts.add(entity);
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

    public List<JyQLoveContact> getContacts() {
        return contacts;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }
}
