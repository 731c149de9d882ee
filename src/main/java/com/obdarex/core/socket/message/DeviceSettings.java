/*
 * Builds a device settings snapshot from a JSON object. Scalar flags and levels use opt getters,
 * so missing keys become false or 0. The favorite contacts, favorite apps and locations arrays
 * share one shape. Each element is an object whose keys name entries and whose values are the
 * entry objects. Each entry is flattened into a list item that remembers its key. A list stays
 * null when its array is missing or empty.
 */
package com.obdarex.core.socket.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备设置
 */
public class DeviceSettings {

    private boolean cellularDataEnabled;
    private boolean autoDatetime;
    private boolean hour24Clock;
    private int brightness;
    private boolean autoBrightness;
    private boolean standbyModeClockEnabled;
    private int soundVolume;
    private boolean telWhitelistEnabled;
    private boolean fixedVolumeLevel;
    private boolean screenFeedbackSound;
    private boolean telFirewallEnabled;
    private boolean smartTelCaller;
    /**
     * Holds one item per object-valued key across all array elements, so its size can differ from
     * the array length.
     */
    private List<FavoriteContact> favoriteContacts;
    private List<AppShortcut> favoriteApps;
    private List<Location> locations;

    public DeviceSettings(JSONObject json) {
        cellularDataEnabled = json.optBoolean("cellular_data_enabled");
        autoDatetime = json.optBoolean("auto_datetime");
        hour24Clock = json.optBoolean("hour_clock24");
        brightness = json.optInt("brightness");
        autoBrightness = json.optBoolean("auto_brightness");
        standbyModeClockEnabled = json.optBoolean("standby_mode_clock_enabled");
        soundVolume = json.optInt("sound_volume");
        telWhitelistEnabled = json.optBoolean("tel_whitelist_enabled");
        fixedVolumeLevel = json.optBoolean("fixed_volume_level");
        screenFeedbackSound = json.optBoolean("screen_feedback_sound");
        telFirewallEnabled = json.optBoolean("tel_firewall_enabled");
        smartTelCaller = json.optBoolean("smart_tel_caller");

        // Example: [{"a":{...},"b":{...}},{"c":{...}}] yields three contacts keyed a, b and c. A
        // key whose value is not an object is skipped.
        JSONArray arr = json.optJSONArray("favorite_contacts");
        if (arr != null && arr.length() > 0) {
            favoriteContacts = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                // A non-object element makes getJSONObject throw; only that element is lost and
                // the loop goes on to the next index.
                try {
                    JSONObject item = arr.getJSONObject(i);
                    Iterator<String> keys = item.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject contactObj = item.optJSONObject(key);
                        if (contactObj != null) {
                            favoriteContacts.add(new FavoriteContact(contactObj, key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Same per-key flattening as for contacts, reusing arr for the apps array.
        arr = json.optJSONArray("favorite_apps");
        if (arr != null && arr.length() > 0) {
            favoriteApps = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject item = arr.getJSONObject(i);
                    Iterator<String> keys = item.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject shortcutObj = item.optJSONObject(key);
                        if (shortcutObj != null) {
                            favoriteApps.add(new AppShortcut(shortcutObj, key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Same flattening again for locations.
        arr = json.optJSONArray("locations");
        if (arr != null && arr.length() > 0) {
            locations = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject item = arr.getJSONObject(i);
                    Iterator<String> keys = item.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject locationObj = item.optJSONObject(key);
                        if (locationObj != null) {
                            locations.add(new Location(locationObj, key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static class FavoriteContact {
        private long id;
        private int type;
        private long targetUid;
        private long targetGid;
        private String targetMobile;
        private String targetNickname;
        private String avatar;
        private String key;

        /**
         * key is the name under which this contact appeared in its array element. The numeric
         * fields fall back to 0 when absent, while the string fields go through
         * JsonUtils.optNullableString.
         */
        FavoriteContact(JSONObject json, String key) {
            this.key = key;
            id = json.optLong("id");
            type = json.optInt("type");
            targetUid = json.optLong("tarUid");
            targetGid = json.optLong("tarGid");
            targetMobile = JsonUtils.optNullableString(json, "tarMobile");
            targetNickname = JsonUtils.optNullableString(json, "tarNickname");
            avatar = JsonUtils.optNullableString(json, "avatar");
        }
    }

    public static class AppShortcut {
        private String packageName;
        private String mainClass;
        private String key;

        /**
         * Stores the package and main class names from the shortcut object alongside the key it
         * was listed under.
         */
        AppShortcut(JSONObject json, String key) {
            this.key = key;
            packageName = JsonUtils.optNullableString(json, "package");
            mainClass = JsonUtils.optNullableString(json, "mainClass");
        }
    }

    public static class Location {
        private String id;
        private String name;
        private String key;

        /**
         * The location id is read as a string, unlike the numeric contact id.
         */
        Location(JSONObject json, String key) {
            this.key = key;
            id = JsonUtils.optNullableString(json, "id");
            name = JsonUtils.optNullableString(json, "name");
        }
    }
}
