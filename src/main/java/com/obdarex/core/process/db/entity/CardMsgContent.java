/*
 * Holds one card content entry read from a JSON object: its url, order id and id, with missing
 * numeric keys reading as 0 through optInt and optLong.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class CardMsgContent {
    private String url;
    private int orderId;
    private long id;

    public CardMsgContent(JSONObject json) {
        url = JsonUtils.optNullableString(json, "url");
        orderId = json.optInt("orderId");
        id = json.optLong("id");
    }

    public String getUrl() {
        return url;
    }
}
