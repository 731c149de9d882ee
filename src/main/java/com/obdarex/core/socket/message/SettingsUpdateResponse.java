/*
 * Parses a settings update. It builds DeviceSettings from the data, then looks up each non-empty
 * data key in SettingsIds to record a setting code.
 */
package com.obdarex.core.socket.message;

import android.text.TextUtils;

import java.util.Iterator;

import com.obdarex.core.settings.SettingsIds;

import org.json.JSONObject;

public class SettingsUpdateResponse extends ResponsePacket {
    private int settingCode;
    private DeviceSettings settings;

    @Override
    protected void parseData(JSONObject data) {
        settings = new DeviceSettings(data);
        Iterator<String> keys = data.keys();
        // With several keys, settingCode ends as the code of whichever non-empty key the iterator
        // visits last, so only a single-key update gives an unambiguous code.
        while(keys.hasNext()) {
            String key = keys.next();
            if (!TextUtils.isEmpty(key)) {
                settingCode = SettingsIds.settingIdsByName.get(key);
            }
        }
    }
}
