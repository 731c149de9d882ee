/*
 * Parses a device's system status from JSON once, in the constructor, into read-only fields.
 */
package com.obdarex.core.process.db.entity;

import com.obdarex.sdk.util.JsonUtils;
import org.json.JSONObject;

/**
 * A device's system state: software version, model, battery and volume.
 */
public class JyQLoveSys {
    private long uid;
    private String version;
    private String model;
    private int battery;
    private int volume;

    public JyQLoveSys(JSONObject json) {
        // uid ties the state to a device and is 0 when absent.
        uid = json.optLong("uid");
        version = JsonUtils.optNullableString(json, "version");
        model = JsonUtils.optNullableString(json, "model");
        // battery and volume are copied with no range check, and a missing key reads as 0, which
        // looks the same as a real zero.
        battery = json.optInt("battery");
        volume = json.optInt("volume");
    }

    public long getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public int getBattery() {
        return battery;
    }

    public int getVolume() {
        return volume;
    }
}
