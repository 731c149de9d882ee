/*
 * Collects log units into one JSON array and renders it with the service and log type given at
 * construction. Each unit's JSON text is parsed so it nests as an object; text that fails to parse
 * is kept as a plain string entry.
 */
package com.obdarex.voip.sdk.log.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log units joined into one upload: {"serviceType", "logType", "logs": [unit, ...]}.
 */
public class LogChunk {
    private final String serviceType;
    private final String logType;
    private final JSONArray logs = new JSONArray();

    public LogChunk(String serviceType, String logType) {
        this.serviceType = serviceType;
        this.logType = logType;
    }

    public void append(LogUnit unit) {
        try {
            logs.put(new JSONObject(unit.getJsonLog()));
        } catch (JSONException e) {
            logs.put(unit.getJsonLog());
        }
    }

    public String getString() {
        JSONObject chunk = new JSONObject();
        try {
            chunk.put("serviceType", serviceType);
            chunk.put("logType", logType);
            chunk.put("logs", logs);
        } catch (JSONException e) {
            // Falls back to an empty object if a put fails.
            return "{}";
        }
        return chunk.toString();
    }
}
