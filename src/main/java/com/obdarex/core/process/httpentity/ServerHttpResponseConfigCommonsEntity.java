/*
 * Parses the common configuration response, which holds server addresses and upgrade data in one
 * flat d object. parseHttpEntity sets the result code and message, then for code 0 copies the
 * address strings and builds a new UpgradeInfo from the same object. Server addresses and
 * upgradeInfo are read through getters that return null until a successful parse.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.core.log.Logger;
import com.obdarex.core.upgrade.UpgradeInfo;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;
import com.obdarex.sdk.util.JsonUtils;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级配置信息
 */
public class ServerHttpResponseConfigCommonsEntity extends ServerHttpResponseBaseEntity {

    /**
     * The string fields below are read with JsonUtils.optNullableString and stay null when the
     * response fails or has no d object.
     */
    private String apiServerUrl;
    private String chatServerPort;
    private String downloadServerUrl;
    private String uploadServerUrl;
    private String chatServerUrl;
    /**
     * Recreated on every successful parse, so a second call replaces rather than merges the
     * earlier upgrade data.
     */
    private UpgradeInfo upgradeInfo;
    private String chatServerPorts;
    private String upgradeDetails;
    private String currentVersion;
    private boolean popup;
    private int upgradeType;


    public ServerHttpResponseConfigCommonsEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    @Override
    public void parseHttpEntity(ResponseBody responseBody) {
        try {
            String jsonResult = responseBody.string();
            Logger.d(TAG, jsonResult);

            JSONObject jsonObject = new JSONObject(jsonResult);
            mResultCode = jsonObject.optInt("c");
            mResultMsg = JsonUtils.optNullableString(jsonObject, "m");

            if (mResultCode == 0) {
                JSONObject dObj = jsonObject.optJSONObject("d");
                if (dObj != null ) {
                    // Each key is read directly from d; none of these values is nested in a
                    // sub-object.
                    upgradeDetails = JsonUtils.optNullableString(dObj, "upgradeDetails");
                    apiServerUrl = JsonUtils.optNullableString(dObj, "apiServerUrl");
                    // optInt returns 0 when upgradeType is absent, so a missing value cannot be
                    // told apart from an explicit 0.
                    upgradeType = dObj.optInt("upgradeType");
                    chatServerPort = JsonUtils.optNullableString(dObj, "chatServerPort");
                    chatServerPorts = JsonUtils.optNullableString(dObj, "chatServerPorts");
                    downloadServerUrl = JsonUtils.optNullableString(dObj, "downloadServerUrl");
                    // optBoolean returns false for a missing or non-boolean popup value.
                    popup = dObj.optBoolean("popup");
                    uploadServerUrl = JsonUtils.optNullableString(dObj, "uploadServerUrl");
                    chatServerUrl = JsonUtils.optNullableString(dObj, "chatServerUrl");
                    currentVersion = JsonUtils.optNullableString(dObj, "currentVersion");

                    // Upgrade fields share the d object with the server addresses; for example, a
                    // d holding apiServerUrl and versionCode 12 fills both the URL field and
                    // upgradeInfo's version code from that one object.
                    upgradeInfo = new UpgradeInfo();
                    upgradeInfo.setUpgradeFlag(dObj.optInt("upgradeFlag"));
                    upgradeInfo.setUpgradePolicy(dObj.optInt("upgradePolicy"));
                    upgradeInfo.setUpgradeInfo(JsonUtils.optNullableString(dObj, "upgradeInfo"));
                    upgradeInfo.setAppVersion(JsonUtils.optNullableString(dObj, "appVersion"));
                    // versionCode is read as an int and defaults to 0 when absent.
                    upgradeInfo.setVersionCode(dObj.optInt("versionCode"));

                    upgradeInfo.setDeltaMd5(JsonUtils.optNullableString(dObj, "deltaMd5"));
                    upgradeInfo.setDeltaPackageUrl(JsonUtils.optNullableString(dObj, "deltaPackageUrl"));
                    upgradeInfo.setFullMd5(JsonUtils.optNullableString(dObj,"fullMd5"));
                    upgradeInfo.setFullPackageUrl(JsonUtils.optNullableString(dObj, "fullPackageUrl"));
                    // The package size is read as a long, so sizes past the int range are kept.
                    upgradeInfo.setFullPackageSize(dObj.optLong("fullPackageSize"));
                    upgradeInfo.setMarketingChannelId(JsonUtils.optNullableString(dObj, "marketingChannelId"));
                }
            }
        } catch (JSONException e) {
            // On any read or parse error the code becomes 1000, and fields set before the error
            // keep their new values.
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

    /**
     * Returns null until a parse with code 0 and a d object has run.
     */
    public String getApiServerUrl() {
        return apiServerUrl;
    }

    public String getChatServerPort() {
        return chatServerPort;
    }

    public String getDownloadServerUrl() {
        return downloadServerUrl;
    }

    public String getUploadServerUrl() {
        return uploadServerUrl;
    }

    public String getChatServerUrl() {
        return chatServerUrl;
    }

    /**
     * Null unless the last successful parse found a d object.
     */
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
