/*
 * Extracts a JyQLoveTempPwd from the reply's "d" object. The code under "c" and the message under
 * "m" go into inherited fields. tempPwd is built only when the code is 0 and "d" is an object.
 * Read, JSON and parse failures are logged with the exception text and set the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveTempPwd;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQLoveTempPwdEntity extends ServerHttpResponseBaseEntity {

    /**
     * Null until a successful parse; a later call that fails before reaching the constructor
     * leaves the previous value in place.
     */
    private JyQLoveTempPwd tempPwd;

    public ServerHttpResponseQLoveTempPwdEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            // the body holds a temporary password, so it is not logged
            String strBody = responseBody.string();
            JSONObject jobj = new JSONObject(strBody);
            mResultCode = jobj.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jobj, "m");
            // A reply lacking "c" yields 0 here through optInt and is treated as success.
            if (mResultCode == 0) {
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    tempPwd = new JyQLoveTempPwd(dataObj);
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

    public JyQLoveTempPwd getTempPwd() {
        return tempPwd;
    }
}
