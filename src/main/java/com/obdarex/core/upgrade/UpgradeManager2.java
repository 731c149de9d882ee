/*
 * Decides whether to offer an app upgrade, working from upgrade info cached as JSON in PrefsStore
 * under "upgrade_info". A network result enters through handleNetworkUpgradeInfo, which validates
 * it and then replaces, keeps or clears the cache. After that it calls checkUpgrade, even when it
 * fails. checkUpgrade reloads the cache and either reports the upgrade or clears the cache and
 * reports a skip. The singleton keeps the listener and the last loaded info, so setListener must
 * come before a check for any callback to arrive. An ignored version code is stored separately
 * under "upgrade_grone_versioncode"; clearCache removes it, and checkUpgrade never calls
 * isIgnored.
 */
package com.obdarex.core.upgrade;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdarex.core.CoreApplication;
import com.obdarex.core.config.PrefsStore;
import com.obdarex.core.config2.ServerConfigManager;
import com.obdarex.core.log.Logger;
import com.obdarex.core.upgrade.support.UpgradePaths;
import com.obdarex.sdk.util.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager2 {

    /**
     * onUpgradeSkipped receives whatever checkUpgrade loaded, which is null when the cache is
     * empty or cannot be parsed.
     */
    public interface UpgradeListener {
        void onUpgradeAvailable(UpgradeInfo result);

        void onUpgradeSkipped(UpgradeInfo result);
    }

    private UpgradeListener listener;

    private static UpgradeManager2 instance;

    private Context context;

    private static String TAG = UpgradeManager2.class.getSimpleName();

    /**
     * Set by each checkUpgrade call; notifyUpdateAvailable reads it rather than taking a
     * parameter.
     */
    private UpgradeInfo outputParams;

    private UpgradeManager2() {
        context = CoreApplication.getInstance();
    }

    /**
     * Creates the instance lazily, and the second null check inside the lock stops two threads
     * from each building one.
     */
    public static UpgradeManager2 getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager2.class) {
                if (instance == null) {
                    instance = new UpgradeManager2();
                }
            }
        }
        return instance;
    }

    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * The branches run in order and only the last one keeps the cache; each of the others deletes
     * it together with the ignored version and the upgrade directory.
     */
    public void checkUpgrade() {
        outputParams = loadCachedInfo();
        if (!isValid(outputParams)) {
            Logger.d(TAG, "升级输出参数不合法，尝试删除缓存数据");
            clearCache();
            notifyFailure(outputParams);
        } else if (outputParams.getUpgradeFlag() == 0) {
            Logger.d(TAG, "输出参数没有新版本，尝试删除缓存数据");
            clearCache();
            notifyFailure(outputParams);
        } else if (VersionCodeUtils.getVersionCode(context.getApplicationContext()) >= outputParams.getVersionCode()) {
            Logger.d(TAG, "用户当前安装版本比缓存数据新，尝试删除缓存数据");
            clearCache();
            notifyFailure(outputParams);
        } else {
            notifyUpdateAvailable();
        }
    }

    /**
     * checkParams must not be null. The default 0 can only match a versionCode of 0, which
     * validation rejects, so an absent preference never marks a valid upgrade as ignored.
     */
    public boolean isIgnored(UpgradeInfo checkParams) {
        int ignoredVersionCode = PrefsStore.getInstance().getInt(
                "upgrade_grone_versioncode", 0);
        if (ignoredVersionCode == checkParams.getVersionCode()) {
            Logger.d(TAG, "用户忽略了该版本升级");
            return true;
        }
        return false;
    }
    /**
     * 重新检测升级信息，使用缓存数据
     */
    public void recheck() {
        checkUpgrade();
    }

    /**
     * 删除已忽略升级的版本
     */
    public void clearIgnoredVersion() {
        PrefsStore.getInstance().remove(
                "upgrade_grone_versioncode");
        ServerConfigManager.getInstance().invalidate();
    }

    private void notifyUpdateAvailable() {
        Logger.d(TAG, "有更新回调");
        if (listener != null) {
            listener.onUpgradeAvailable(outputParams);
        }
    }

    /**
     * Returns null for a missing or empty entry, and also for unparseable JSON, because parseJson
     * returns null on JSONException.
     */
    public UpgradeInfo loadCachedInfo() {
        try {
            String result = PrefsStore.getInstance().getString("upgrade_info", "");
            if (result == null || "".equals(result)) {
                return null;
            }
            return parseJson(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 处理网络请求拉取的升级参数
     */
    public void handleNetworkUpgradeInfo(UpgradeInfo result) {
        try {
            Logger.d(TAG, "拉取网络升级参数成功，通知Manager进行处理");
            if (isValid(result)) {
                Logger.d(TAG, "读取本地升级参数缓存数据");
                UpgradeInfo localCacheParams = null;
                String cachedJSON = PrefsStore.getInstance().getString(
                        "upgrade_info",
                        "");
                // The "" default means an empty string stands for no cached entry.
                if (!"".equals(cachedJSON)) {
                    try {
                        // parseJson catches JSONException itself and returns null, so this catch
                        // sees only other exceptions; a null result is handled by the next branch.
                        localCacheParams = parseJson(cachedJSON);
                    } catch (Exception e) {
                        localCacheParams = null;
                        Logger.d(TAG, "本地升级参数缓存JSON数据解析失败，尝试删除本地缓存");
                        clearCache();
                    }
                }
                if (localCacheParams == null) {
                    Logger.d(TAG, "升级参数缓存对象为空");
                    if (1 == result.getUpgradeFlag()) {
                        Logger.d(TAG, "网络升级输出参数有新版本更新，写入缓存");
                        saveCache(result);
                    } else {
                        Logger.d(TAG, "网络升级输出参数没有新版本更新");
                    }
                } else {
                    Logger.d(TAG, "升级参数缓存对象不为空");
                    if (1 == result.getUpgradeFlag()) {
                        Logger.d(TAG, "网络升级输出参数有新版本更新");
                        if (result.getVersionCode() != localCacheParams
                                .getVersionCode()) {
                            Logger.d(TAG,
                                    "网络升级输出参数版本信息和本地升级缓存参数版本信息不一致，清除旧的缓存数据，写入新数据");
                            // Clearing before the save also drops the ignored version and deletes
                            // the upgrade directory, so nothing from the older version stays.
                            clearCache();
                            saveCache(result);
                        } else {
                            Logger.d(TAG,
                                    "网络升级输出参数版本信息和本地升级缓存参数版本信息一致");
                            // Same version: the entry is overwritten, and the ignored version and
                            // files under the upgrade path are kept.
                            saveCache(result);
                        }
                    } else {
                        Logger.d(TAG,
                                "网络升级输出参数没有新版本更新，尝试删除本地缓存");
                        clearCache();
                    }
                }
            } else {
                clearCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception and re-reads from PrefsStore, so the listener sees what was
        // actually stored.
        checkUpgrade();// 继续处理检测升级逻辑
    }

    /**
     * toJson returns "" for invalid info, and loadCachedInfo reads "" as no cache.
     */
    private static void saveCache(UpgradeInfo data) {
        try {
            String json = toJson(data);
            PrefsStore.getInstance().put(
                    "upgrade_info",
                    json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fullPackageSize is a boxed Long, so passing null throws on unboxing into the long setter.
     */
    public static UpgradeInfo buildUpgradeInfo(int upgradeFlag, int upgradePolicy, String upgradeInfo, String appVersion, int versionCode, String deltaPackageUrl, String deltaMd5, String fullPackageUrl, String fullMd5, Long fullPackageSize, String marketingChannelId) {
        UpgradeInfo outputParams = new UpgradeInfo();
        outputParams.setUpgradeFlag(upgradeFlag);// 是否有新版本：0表示没有；1表示有新版本更新
        outputParams.setUpgradePolicy(upgradePolicy);
        outputParams.setUpgradeInfo(upgradeInfo);// 升级信息
        outputParams.setAppVersion(appVersion);
        outputParams.setVersionCode(versionCode);// 升级包版本号
        outputParams.setDeltaMd5(deltaMd5);// 差分升级包 md5
        outputParams.setDeltaPackageUrl(deltaPackageUrl);// 差分升级包url
        outputParams.setFullMd5(fullMd5);// 全量升级包md5
        outputParams.setFullPackageUrl(fullPackageUrl);// 全量升级包Url
        outputParams.setFullPackageSize(fullPackageSize);// 全量升级包大小
        outputParams.setMarketingChannelId(marketingChannelId);
        return outputParams;
    }

    /**
     * Copies the response field by field into a new object, without validating it.
     */
    public static UpgradeInfo fromResponse(UpgradeInfo response) {
        return buildUpgradeInfo(response.getUpgradeFlag(), response.getUpgradePolicy(), response.getUpgradeInfo(), response.getAppVersion(),
                response.getVersionCode(), response.getDeltaPackageUrl(), response.getDeltaMd5(), response.getFullPackageUrl(),
                response.getFullMd5(),
                response.getFullPackageSize(),
                response.getMarketingChannelId());
    }

    /**
     * Checks stop at the first failure, so only one reason is logged. For example, versionCode 5
     * with a URL but size 0 fails on size, before the MD5 is checked. The flag, policy and delta
     * fields are not checked.
     */
    private static boolean isValid(UpgradeInfo params) {
        Logger.d(TAG, "开始升级参数对象效验");
        boolean paramsValid = true;

        if (params == null) {
            paramsValid = false;
            Logger.d(TAG, "升级参数对象为空");
        } else if (params.getVersionCode() < 1) {
            paramsValid = false;
            Logger.d(TAG, "升级参数对象--版本号属性小于1");
        } else if (TextUtils.isEmpty(params.getFullPackageUrl())) {
            paramsValid = false;
            Logger.d(TAG, "升级参数对象--全量升级包url属性为空");
        } else if (params.getFullPackageSize() < 1) {
            paramsValid = false;
            Logger.d(TAG, "升级参数对象--全量升级包size属性小于1");
        } else if (TextUtils.isEmpty(params.getFullMd5())) {
            paramsValid = false;
            Logger.d(TAG, "升级参数对象--全量升级包md5属性为空");
        }

        if (paramsValid) {
            Logger.d(TAG, "升级参数对象效验合法");
        }
        return paramsValid;
    }

    // ------------------ 其他操作 ----------------------

    public static void clearCache() {
        try {
            Logger.d(TAG, "清空升级相关的缓存数据");
            PrefsStore.getInstance().remove(
                    "upgrade_info");
            PrefsStore.getInstance().remove(
                    "upgrade_grone_versioncode");
            FileUtils.deleteRecursively(UpgradePaths.getUpgradePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the info as a Serializable extra under "upgradeOutputParams".
     */
    public static void startUpgradeService(UpgradeInfo outputParams) {
        Intent intent = new Intent(CoreApplication.getInstance(),
                UpgradeService.class);
        intent.putExtra("upgradeOutputParams", outputParams);
        CoreApplication.getInstance().startService(intent);
    }

    public static void stopUpgradeService() {
        Intent intent = new Intent(CoreApplication.getInstance(),
                UpgradeService.class);
        CoreApplication.getInstance().stopService(intent);
    }

    private void notifyFailure(UpgradeInfo upgradeInfo) {
        if (listener != null) {
            listener.onUpgradeSkipped(upgradeInfo);
        }
    }

    /**
     * isIgnored later matches against this value. clearCache and clearIgnoredVersion remove it,
     * and so does any network result with a new version code, because that path clears the cache.
     */
    public static void saveIgnoredVersion(UpgradeInfo outputParams) {
        PrefsStore.getInstance().put(
                "upgrade_grone_versioncode",
                outputParams.getVersionCode());
    }

    /**
     * The numeric and full package keys must be present, and a missing one returns null through
     * JSONException. The other string keys may be absent and are read as null. The keys
     * must match toJson exactly.
     */
    private static UpgradeInfo parseJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(json);
                UpgradeInfo params = new UpgradeInfo();
                params.setUpgradeFlag(jsonObject.getInt("upgradeFlag"));
                params.setUpgradePolicy(jsonObject.getInt("upgradePolicy"));
                // A null fallback keeps absent optional keys as null instead of empty strings.
                params.setAppVersion(jsonObject.optString("appVersion", null));
                params.setVersionCode(jsonObject.getInt("versionCode"));
                // The key "fullPageSize" differs from the field name but matches the key toJson
                // writes.
                params.setFullPackageSize(jsonObject.getLong("fullPageSize"));
                params.setFullPackageUrl(jsonObject.getString("fullPackageUrl"));
                params.setFullMd5(jsonObject.getString("fullMd5"));
                params.setDeltaPackageUrl(jsonObject.optString("deltaPackageUrl", null));
                params.setDeltaMd5(jsonObject.optString("deltaMd5", null));
                params.setUpgradeInfo(jsonObject.optString("upgradeInfo", null));
                params.setMarketingChannelId(jsonObject.optString("marketingChannelId", null));
                return params;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    private static String toJson(UpgradeInfo params) {
        String json = "";
        if (isValid(params)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("upgradeFlag", params.getUpgradeFlag());
                jsonObject.put("upgradePolicy", params.getUpgradePolicy());
                // org.json drops a key whose value is put as null, which is why parseJson reads
                // these string fields with optString.
                jsonObject.put("appVersion", params.getAppVersion());
                jsonObject.put("versionCode", params.getVersionCode());
                jsonObject.put("fullPageSize", params.getFullPackageSize());
                jsonObject.put("fullPackageUrl", params.getFullPackageUrl());
                jsonObject.put("fullMd5", params.getFullMd5());
                jsonObject.put("deltaPackageUrl", params.getDeltaPackageUrl());
                jsonObject.put("deltaMd5", params.getDeltaMd5());
                jsonObject.put("upgradeInfo", params.getUpgradeInfo());
                jsonObject.put("marketingChannelId", params.getMarketingChannelId());
                json = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure partway through yields JSON holding only the keys put so far;
                // parseJson rejects it if a required key is missing.
                json = jsonObject.toString();
            }
        }
        return json;
    }
}
