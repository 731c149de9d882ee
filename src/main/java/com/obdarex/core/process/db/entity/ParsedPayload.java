/*
 * Has no fields, so either constructor yields an object with no state.
 */
package com.obdarex.core.process.db.entity;

import org.json.JSONObject;

public class ParsedPayload {
    public ParsedPayload() {
    }

    public ParsedPayload(JSONObject json) {

    }
}
