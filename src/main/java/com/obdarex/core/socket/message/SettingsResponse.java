/*
 * Parses a settings response by building a DeviceSettings from the whole data object.
 */
package com.obdarex.core.socket.message;

import org.json.JSONObject;

public class SettingsResponse extends ResponsePacket {
    private DeviceSettings settings;

    @Override
    protected void parseData(JSONObject data) {
        settings = new DeviceSettings(data);
    }
}
