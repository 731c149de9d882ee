package com.obdarex.sdk.util;

import org.json.JSONObject;

/**
 * JSON字符串工具类
 */
public class JsonUtils {

    /**
     * 获取JSONObject里的String字段, 字段值为"null"时返回null
     */
    public static String optNullableString(JSONObject jsonObject, String key) {
        String out = jsonObject.optString(key);
        if (out == null || out.equals(JSONObject.NULL.toString())) {
            return null;
        }
        return out;
    }

    // getString and optString are the names other callers use for the same read.
}
