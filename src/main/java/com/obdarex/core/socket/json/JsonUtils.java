/*
 * Reads a JSON string field and turns the literal text of JSONObject.NULL into a Java null.
 */
package com.obdarex.core.socket.json;

import org.json.JSONObject;

public class JsonUtils {
    public static String optNullableString(JSONObject jsonObject, String key) {
        String value = jsonObject.optString(key);
        if (value == null || value.equals(JSONObject.NULL.toString())) {
            return null;
        } else {
            return value;
        }
    }
}
