/*
 * Holds an int id paired with a name, built from a JSON object by fromJson.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.obdarex.sdk.util.JsonUtils;

public class IdName {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An id that is missing or not a number becomes 0 through optInt. The name is read through
     * JsonUtils.optNullableString. Each call returns a new instance.
     */
    public static IdName fromJson(JSONObject obj) throws JSONException {
        IdName idName = new IdName();
        idName.setId(obj.optInt("id"));
        idName.setName(JsonUtils.optNullableString(obj, "name"));
        return idName;
    }

}
