/*
 * Holds a group's configuration switches, which GroupConfigRequestEntity reads to decide what to
 * send. The object can be built empty or from a JSON object. Each int switch starts at -1, which
 * the request treats as "not set". The JSON constructor reads each key with optInt, so an absent
 * key becomes 0 rather than -1, and that 0 is then sent.
 */
package com.obdarex.core.process.httpentity;

import org.json.JSONObject;

public class GroupConfig {


    private long uid;
    // 是否需要验证
    private int isNeedCheck = -1;
    // 是否隐藏信息
    private int notShowDetails = -1;
    // 功能开关
    private int cfg1 = -1;
    /**
     * cfg3 and cfg4 are filled from JSON but have no getters, so no request built from this class
     * includes them.
     */
    private int cfg2 = -1;
    private int cfg3 = -1;
    private int cfg4 = -1;

    private long createTime;
    private long updateTime;

    public GroupConfig() {

    }

    public GroupConfig(JSONObject json) {
        uid = json.optLong("uid");
        isNeedCheck = json.optInt("isNeedCheck");
        notShowDetails = json.optInt("notShowDetails");
        cfg1 = json.optInt("cfg1");
        cfg2 = json.optInt("cfg2");
        cfg3 = json.optInt("cfg3");
        cfg4 = json.optInt("cfg4");
        createTime = json.optInt("createTime");
        updateTime = json.optInt("updateTime");
    }

    public int getIsNeedCheck() {
        return isNeedCheck;
    }

    public int getCfg1() {
        return cfg1;
    }

    public void setCfg1(int cfg1) {
        this.cfg1 = cfg1;
    }

    public int getCfg2() {
        return cfg2;
    }

    public void setCfg2(int cfg2) {
        this.cfg2 = cfg2;
    }

    public int getNotShowDetails() {
        return notShowDetails;
    }

    public void setNotShowDetails(int notShowDetails) {
        this.notShowDetails = notShowDetails;
    }
}
