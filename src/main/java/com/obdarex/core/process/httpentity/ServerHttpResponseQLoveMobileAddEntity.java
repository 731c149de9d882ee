/*
 * Parses the reply after adding a mobile contact into the list of contacts whose status is 0.
 * parseHttpEntity reads and logs the body and stores "c" and "m" in inherited fields. Only for
 * code 0 does it build the list from the "contacts" array inside "d"; getContacts returns that
 * list afterwards. Read or JSON errors are logged and set the code to 1000.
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

public class ServerHttpResponseQLoveMobileAddEntity extends ServerHttpResponseBaseEntity {
    /**
     * Null when the code is non-zero or "d" is absent; an empty list when "d" exists but holds no
     * qualifying contacts.
     */
    private List<JyQLoveContact> contacts;

    public ServerHttpResponseQLoveMobileAddEntity(int httpRequestCode) {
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
                    // Created before the loop, so a non-object array element, which makes
                    // getJSONObject throw, leaves a partly filled list behind a 1000 code.
                    contacts = new ArrayList<JyQLoveContact>();
                    JSONArray contactArray = dataObj.optJSONArray("contacts");
                    if (contactArray != null && contactArray.length() > 0) {
                        for (int i = 0; i < contactArray.length(); i++) {
                            int status = contactArray.getJSONObject(i).optInt("status");
                            // A contact without a status key reads as 0 and is kept; statuses 2, 0
                            // keep one entry.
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
}
