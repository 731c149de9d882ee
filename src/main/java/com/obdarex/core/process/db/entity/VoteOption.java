/*
 * Holds one poll option with an id, order id, title and result count. It reads all four from JSON
 * but writes only the title, and it is Serializable for Java serialization.
 */
package com.obdarex.core.process.db.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class VoteOption implements Serializable {

    private long orderId;
    private String title;
    private int result;

    private long id;

    public VoteOption(){

    }

    public VoteOption(String title) {
        this.title = title;
    }

    public VoteOption(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Writes only the title. A null title leaves an empty object, because org.json's put drops
     * null values.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", getTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public VoteOption(JSONObject json){
        setId(json.optLong("id"));
        // order_id is read as an int and widened to the long field.
        setOrderId(json.optInt("order_id"));
        setTitle(JsonUtils.optNullableString(json, "title"));
        setResult(json.optInt("result"));
    }
}
