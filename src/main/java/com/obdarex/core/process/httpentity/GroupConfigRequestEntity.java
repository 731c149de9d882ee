/*
 * Turns a GroupConfig into the parameter map for a group configuration request. The request code
 * given to the constructor goes to the base entity. setConfig must be called before buildParams,
 * or buildParams throws a NullPointerException when it reads config.
 */
package com.obdarex.core.process.httpentity;

import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;

import java.util.HashMap;
import java.util.Map;

public class GroupConfigRequestEntity extends ServerHttpRequestBaseEntity {

    private int type;
    private GroupConfig config;
    private String remark;

    public GroupConfigRequestEntity(int httpRequestCode) {
        super(httpRequestCode);
    }

    /**
     * Each switch is put, boxed as Integer, only when it is not -1. For example, isNeedCheck 1
     * with every other switch at -1 gives {isNeedCheck=1}, and all -1 gives an empty map. Only
     * isNeedCheck, notShowDetails, cfg1 and cfg2 are ever sent.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        if (-1 != config.getIsNeedCheck()) {
            params.put("isNeedCheck", config.getIsNeedCheck());
        }
        if (-1 != config.getNotShowDetails()) {
            params.put("notShowDetails", config.getNotShowDetails());
        }
        if (-1 != config.getCfg1()) {
            params.put("cfg1", config.getCfg1());
        }
        if (-1 != config.getCfg2()) {
            params.put("cfg2", config.getCfg2());
        }
        return params;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GroupConfig getConfig() {
        return config;
    }

    public void setConfig(GroupConfig config) {
        this.config = config;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
