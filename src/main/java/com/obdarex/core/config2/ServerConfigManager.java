/*
 * Supplies the app's server endpoints: the fixed base URL, and the API, upload, download and
 * socket host and port that the server can update. A singleton restores the last endpoint set and
 * its fetch time from PrefsStore, or falls back to built-in defaults for the chosen environment.
 * requestConfig sends a config request with device and version details, at most once per poll
 * interval and never while a request is pending. The reply comes back through onSuccess, which
 * replaces the whole endpoint set, persists it, and passes the upgrade info on. The synchronized
 * getters read the current set.
 */
package com.obdarex.core.config2;

import android.os.Build;
import android.text.TextUtils;

import com.obdarex.core.AccountSession;
import com.obdarex.core.CoreApplication;
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.log.Logger;
import com.obdarex.core.log.NetworkUtils;
import com.obdarex.core.process.httpentity.ServerHttpResponseConfigCommonsEntity;
import com.obdarex.core.upgrade.UpgradeManager2;
import com.obdarex.core.upgrade.VersionCodeUtils;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是一个系统运行环境切换器
 */
public class ServerConfigManager implements ResponseCallback {
    /**
     * Read by both the static initializer and createDefaultConfig; any value other than 0, 1 or 2
     * leaves baseUrl and every default endpoint null.
     */
    private static int environment = 0; // 0：正式环境，1：测试环境，2：开发环境

    private static ServerConfigManager instance;
    private static String baseUrl;
    /**
     * Compared against elapsed milliseconds since accessTime, so a fetch is allowed once 216
     * seconds have passed.
     */
    private static final long SERVER_CONFIG_POLL_INTERVAL = 216000L;
    /**
     * Set true just before a request is sent and cleared by onSuccess for the config request code
     * or by onError; while it is true, isRefreshDue refuses, so overlapping calls are dropped.
     */
    private AtomicBoolean fetching = new AtomicBoolean(false);
    /**
     * Wall-clock milliseconds when the current config was applied, persisted with it; zero makes
     * the next check due at once.
     */
    private long accessTime = 0;

    static {
        if (environment == 0) {
            baseUrl = "https://cs.appserver.example";
        } else if (environment == 1) {
            baseUrl = "https://test-cs.appserver.example";
        } else if (environment == 2){
            baseUrl = "https://dev-cs.appserver.example";
        }
    }

    private ServerConfig config;

    private ServerConfigManager() {
        accessTime = PrefsStore.getInstance().getLong("key_httpconfig_accesstime", 0L);
        config = ServerConfig.fromJson(PrefsStore.getInstance().getString("key_httpconfig", ""));
        // fromJson gives null only for an empty stored string or one that is not valid JSON; zero
        // is then persisted so the first requestConfig fetches, and defaults fill the gap so the
        // getters have values.
        if (config == null) {
            accessTime = 0;
            saveConfig();
            config = createDefaultConfig();
        }
    }

    public static ServerConfigManager getInstance() {
        // Locking on the class ensures concurrent first callers share one instance.
        synchronized(ServerConfigManager.class) {
            if (instance == null) {
                instance = new ServerConfigManager();
            }
        }
        return instance;
    }

    // 目前返回固定的通信地址
    private static ServerConfig createDefaultConfig() {
        ServerConfig config = new ServerConfig();
        if (environment == 0) {
            config.requestUrl = "https://api.appserver.example";
            config.uploadUrl = "https://upload.appserver.example/upload";
            config.downloadUrl = "https://download.appserver.example";
            config.socketId = "203.0.113.10";
            config.port = "8001";
            config.ports = "8001,14001";
        } else if (environment == 1) {
            config.requestUrl = "https://test-api.appserver.example";
            config.uploadUrl = "https://test-api.appserver.example/upload";
            config.downloadUrl = "https://test-api.appserver.example";
            config.socketId = "203.0.113.20";
            config.port = "8001";
            config.ports = "8001,14001";
        } else if (environment == 2) {
            config.requestUrl = "https://dev-api.appserver.example";
            config.uploadUrl = "http://192.168.100.104:8333/priest-upload/upload";
            config.downloadUrl = "http://192.168.100.104:8333/priest-upload";
            // No ports value is set for this environment, so it stays null.
            config.socketId = "192.168.100.107";
            config.port = "9000";
        }
        return config;
    }

    private void applyConfig(ServerConfig config) {
        // The new time and config are written together, so a restart restores both and waits out
        // the remaining interval.
        if (this.config != null) {
            accessTime = System.currentTimeMillis();
            this.config = config;
            saveConfig();
        }
    }

    private void saveConfig() {
        // These two keys are the ones the constructor reads back.
        PrefsStore.getInstance().put("key_httpconfig_accesstime", Long.valueOf(accessTime));
        PrefsStore.getInstance().put("key_httpconfig", null == config ? "" : config.toJson());
    }

    private boolean isRefreshDue() {
        // Example: accessTime 1,000,000 and now 1,216,000 give a difference of 216,000, which
        // meets the interval, so the method returns true unless a fetch is pending.
        return !fetching.get() && System.currentTimeMillis() - accessTime >= SERVER_CONFIG_POLL_INTERVAL;
    }

    /**
     * 重置访问时间并重新从服务器请求配置
     */
    public void invalidate() {
        // Zeroing the time makes the interval test pass, but the request is still skipped if there
        // is no network or a fetch is already pending.
        accessTime = 0;
        requestConfig();
    }

    public void requestConfig() {
        // Both checks come before the flag is set, so a skipped call leaves fetching unchanged.
        if (!NetworkUtils.isNetworkAvailable() || !isRefreshDue()) return;

        fetching.set(true);

        // The ordinal of this request code comes back in the response and is what onSuccess
        // switches on.
        ServerHttpRequestBaseEntity requestEntity = new ServerHttpRequestBaseEntity(HttpRequestCode.HTTPREQUESTCODE_CONFIG_COMMONS.ordinal());
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("os" , "Android");
        params.put("osVersion" , Build.VERSION.RELEASE);
        params.put("deviceId" , AccountSession.getInstance().getDeviceId());
        params.put("clientVersion" , HttpRequestHelper.appVersion);

        params.put("deviceType" , HttpRequestHelper.deviceType);
        params.put("channelId" , HttpRequestHelper.channelId);
        params.put("version" , HttpRequestHelper.appVersion);
        params.put("gwVersion" , AccountSession.getInstance().getUserId());
        params.put("versionCode" , VersionCodeUtils.getVersionCode(CoreApplication.getInstance()));  // 版本更新 加入版本号
        requestEntity.setRequestParams(params);
        HttpRequestHelper.sendRequest(null, requestEntity, this);
    }

    /**
     * The property is read on each call, so it can be changed at run time without restarting.
     */
    public synchronized String getBaseUrl() {
        // A setting, not a code change, points the cs host at another machine (the back-end
        // stand-in on 127.0.0.1): the Java system property qinjian.cs.url replaces it when set.
        return System.getProperty("qinjian.cs.url", baseUrl);
    }

    public synchronized String getApiUrl() {
        return config.requestUrl;
    }

    public synchronized String getUploadUrl() {
        return config.uploadUrl;
    }

    public synchronized String getDownloadUrl() {
        return config.downloadUrl;
    }

    public synchronized String getSocketIp() {
        return config.socketId;
    }

    public synchronized String getPort() {
        return config.port;
    }


    @Override
    public void onSuccess(ServerHttpResponseBaseEntity responseEntity) {
        // Only the config request is handled; responses for other codes leave fetching as it is.
        switch (HttpRequestCode.fromOrdinal(responseEntity.getHttpRequestCode())) {
            case HTTPREQUESTCODE_CONFIG_COMMONS:
                if (responseEntity.getResultCode() == 0) {
                    // For this request code the response is cast to the config entity, so the HTTP
                    // layer must build that subclass for it.
                    ServerHttpResponseConfigCommonsEntity response = (ServerHttpResponseConfigCommonsEntity) responseEntity;
                    // A new object replaces the whole config rather than merging into it, so each
                    // field takes the response's value, even an empty one.
                    ServerConfig config = new ServerConfig();
                    config.downloadUrl = response.getDownloadServerUrl() ;
                    config.port = response.getChatServerPort();
                    config.requestUrl = response.getApiServerUrl();
                    config.socketId = response.getChatServerUrl();
                    config.uploadUrl = response.getUploadServerUrl();
                    applyConfig(config);
                    Logger.e("devlog" , "地址是" + config.socketId +"  " + config.port);

                    // 版本升级逻辑
                    UpgradeManager2.getInstance().handleNetworkUpgradeInfo(UpgradeManager2.fromResponse(response.getUpgradeInfo()));
                    // Cleared only after the config has been applied and the upgrade info handed
                    // over.
                    fetching.set(false);

                }
                else {
                    fetching.set(false);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onError(ServerHttpRequestBaseEntity requestEntity, int responseCode, String responseInfo) {
        // Any failure frees the flag, so a later requestConfig can retry once the interval test
        // passes.
        fetching.set(false);
    }

    /**
     * Holds one endpoint set and maps it to and from JSON under the keys shared by fromJson and
     * toJson.
     */
    public static class ServerConfig {
        public String uploadUrl;
        public String downloadUrl;
        public String requestUrl;
        public String socketId;
        public String port;
        public String ports;

        /**
         * Returns null for an empty string or invalid JSON; valid JSON that lacks a key yields an
         * empty string for that field, because optString is used.
         */
        static public ServerConfig fromJson(String jsonStr) {
            ServerConfig result = null;
            if (!TextUtils.isEmpty(jsonStr)) {
                result = new ServerConfig();
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    result.uploadUrl = json.optString("upload_httpurl");
                    result.downloadUrl = json.optString("download_httpurl");
                    result.requestUrl = json.optString("request_httpurl");
                    result.socketId = json.optString("socketid");
                    result.port = json.optString("port");
                    result.ports = json.optString("ports");
                }
                catch(JSONException e) {
                    result = null;
                }
            }
            return result;
        }

        /**
         * Returns null if the JSONObject cannot be built; a null field is not stored, so it reads
         * back as an empty string in fromJson.
         */
        public String toJson() {
            String result = null;
            try {
                JSONObject json = new JSONObject();
                json.put("upload_httpurl", this.uploadUrl);
                json.put("download_httpurl", this.downloadUrl);
                json.put("request_httpurl", this.requestUrl);
                json.put("socketid", this.socketId);
                json.put("port", this.port);
                json.put("ports", this.ports);
                result = json.toString();
            }
            catch(JSONException e) {
            }
            return result;
        }
    }
}
