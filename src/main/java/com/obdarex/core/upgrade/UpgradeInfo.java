/*
 * Carries one upgrade check result: whether a newer build exists, its version code and name, full
 * and delta package URLs with their MD5 values, the full package size, description text, a policy
 * value and a channel id. It is Serializable, which lets UpgradeManager2.startUpgradeService put
 * it in an Intent extra. It only holds values and checks none of them; UpgradeManager2 validates
 * it and converts it to and from JSON.
 */
package com.obdarex.core.upgrade;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    /**
     * UpgradeManager2 treats this field two ways: checkUpgrade offers an upgrade for any nonzero
     * value, but handleNetworkUpgradeInfo caches a network result only when the flag is exactly 1.
     */
    private int upgradeFlag;// 是否有新版本：0表示没有；1表示有新版本更新

    /**
     * Kept and carried through the JSON cache, but UpgradeManager2 bases no decision on it.
     */
    private int upgradePolicy;

    private String upgradeInfo;// 升级信息

    private String appVersion;

    /**
     * Must be at least 1 to pass validation; it is compared with the installed version code and
     * matched against the ignored version.
     */
    private int versionCode; // 升级包版本号

    /**
     * Must be at least 1 to pass validation; the JSON cache stores it under the key
     * "fullPageSize".
     */
    private long fullPackageSize;// 全量升级包大小

    private String fullPackageUrl;// 全量升级包Url

    /**
     * Optional: validation checks only the full package URL, size and MD5.
     */
    private String deltaPackageUrl;// 差分升级包url

    private String fullMd5;// 全量升级包md5

    private String deltaMd5; // 差分升级包 md5

    private String marketingChannelId; // 营销渠道ID

    public int getUpgradeFlag() {
        return upgradeFlag;
    }

    public void setUpgradeFlag(int upgradeFlag) {
        this.upgradeFlag = upgradeFlag;
    }

    public int getUpgradePolicy() {
        return upgradePolicy;
    }

    public void setUpgradePolicy(int upgradePolicy) {
        this.upgradePolicy = upgradePolicy;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getFullPackageSize() {
        return fullPackageSize;
    }

    public void setFullPackageSize(long size) {
        this.fullPackageSize = size;
    }

    public String getFullPackageUrl() {
        return fullPackageUrl;
    }

    public void setFullPackageUrl(String fullPackageUrl) {
        this.fullPackageUrl = fullPackageUrl;
    }

    public String getDeltaPackageUrl() {
        return deltaPackageUrl;
    }

    public void setDeltaPackageUrl(String deltaPackageUrl) {
        this.deltaPackageUrl = deltaPackageUrl;
    }

    public String getFullMd5() {
        return fullMd5;
    }

    public void setFullMd5(String fullMd5) {
        this.fullMd5 = fullMd5;
    }

    public String getDeltaMd5() {
        return deltaMd5;
    }

    public void setDeltaMd5(String deltaMd5) {
        this.deltaMd5 = deltaMd5;
    }

    public String getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(String upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    public String getMarketingChannelId() {
        return marketingChannelId;
    }

    public void setMarketingChannelId(String marketingChannelId) {
        this.marketingChannelId = marketingChannelId;
    }


}
