/*
 * Reads a reply into a single JyQLoveSys built from its "d" object. The logged body supplies the
 * "c" code and "m" message to inherited fields. sys is filled only when the code is 0 and "d" is
 * an object. IO, JSON and parse errors are logged and force the code to 1000.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.process.db.entity.JyQLoveSys;
import com.obdarex.sdk.util.JsonUtils;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHttpResponseQLoveSysEntity extends ServerHttpResponseBaseEntity {

    /**
     * Remains null unless a successful reply carried an object under "d".
     */
    private JyQLoveSys sys;

    public ServerHttpResponseQLoveSysEntity(int httpRequestCode) {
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
            // optInt turns a missing "c" into 0, which passes this check.
            if (mResultCode == 0) {
                JSONObject dataObj = jobj.optJSONObject("d");
                if (dataObj != null) {
                    sys = new JyQLoveSys(dataObj);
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

    public JyQLoveSys getSys() {
        return sys;
    }
}
