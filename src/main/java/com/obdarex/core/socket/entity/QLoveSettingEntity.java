/*
 * Holds the device settings: flags and levels read from flat JSON keys, plus favourite apps and
 * saved locations. For those two lists, the property name each JSON object sits under becomes the
 * entry's key. toKeyValues turns the entity back into an array of alternating wire names and
 * values for sending. It narrows the array to one setting when settingType, or else index, names
 * one. The Parcel carries both lists, the eleven setting fields and the timestamp, in an order
 * that readFromParcel mirrors.
 */
package com.obdarex.core.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdarex.core.settings.SettingsIds;
import com.obdarex.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QLoveSettingEntity implements Parcelable {

    public static final Creator<QLoveSettingEntity> CREATOR = new Creator<QLoveSettingEntity>() {
        public QLoveSettingEntity createFromParcel(Parcel source) {
            return new QLoveSettingEntity(source);
        }

        public QLoveSettingEntity[] newArray(int size) {
            return new QLoveSettingEntity[size];
        }
    };

    /**
     * Like index and settingType, this field is neither read from JSON nor written to the Parcel,
     * so a copy rebuilt from a Parcel has it at false.
     */
    private boolean syncEnabled;

    /**
     * Picks the setting that toKeyValues returns, but only when settingType is 0.
     */
    private int index;

    // app 收藏夹
    private List<SocketFavoriteAppEntity> favoriteApps = new ArrayList<>();

    // 预设定位地点
    private List<SocketLocationEntity> locations = new ArrayList<>();

    // 手机网络开关
    private boolean cellularDataEnabled;

    // 自动同步系统时间
    private boolean autoDatetime;

    // 启用24小时制
    private boolean hourClock24;

    // 屏幕亮度
    private int brightness;

    // 自动调节屏幕亮度
    private boolean autoBrightness;

    // 启用多功能待机模式
    private boolean standbyModeClockEnabled;

    // 播放音量
    private int soundVolume;

    // 防火墙模式
    private int telFirewallMode;

    // 固定音量
    private boolean fixedVolumeLevel;

    // 屏幕触摸提示音
    private boolean screenFeedbackSound;

    // 防火墙开关
    private boolean telFirewallEnabled;

    /**
     * Set only by its setter or from a Parcel; the JSON constructor does not read it.
     */
    private long timestamp;

    /** Which group of settings a change is about (the screens set it before sending). */
    private int settingType;

    public QLoveSettingEntity() {
    }

    /**
     * Field initialisers run before this body, so readFromParcel appends into fresh empty lists.
     */
    public QLoveSettingEntity(Parcel in) {
        readFromParcel(in);
    }

    /**
     * jsonObject must not be null. Missing keys read as false for booleans and 0 for ints.
     */
    public QLoveSettingEntity(JSONObject jsonObject) {
        cellularDataEnabled = jsonObject.optBoolean("cellular_data_enabled");
        autoDatetime = jsonObject.optBoolean("auto_datetime");
        hourClock24 = jsonObject.optBoolean("hour_clock24");
        brightness = jsonObject.optInt("brightness");
        autoBrightness = jsonObject.optBoolean("auto_brightness");
        standbyModeClockEnabled = jsonObject.optBoolean("standby_mode_clock_enabled");
        soundVolume = jsonObject.optInt("sound_volume");
        telFirewallMode = jsonObject.optInt("tel_firewall_mode");
        fixedVolumeLevel = jsonObject.optBoolean("fixed_volume_level");
        screenFeedbackSound = jsonObject.optBoolean("screen_feedback_sound");
        telFirewallEnabled = jsonObject.optBoolean("tel_firewall_enabled");

        // "favorite_apps" is an object keyed by slot. Each object value becomes an entry carrying
        // that key, and non-object values are skipped. For example {"0":{"package_name":"p"}}
        // gives one entry with key "0".
        JSONObject favoriteAppJsonObject = jsonObject.optJSONObject("favorite_apps");
        if (favoriteAppJsonObject != null) {
            for (Iterator<String> it = favoriteAppJsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject favoriteAppJO = favoriteAppJsonObject.optJSONObject(key);
                if (favoriteAppJO != null) {
                    favoriteApps.add(new SocketFavoriteAppEntity(favoriteAppJO, key));
                }
            }
        }

        // Locations follow the same shape: every object value becomes an entry keyed by its
        // property name.
        JSONObject locationsJsonObject = jsonObject.optJSONObject("locations");
        if (locationsJsonObject != null) {
            for (Iterator<String> it = locationsJsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject locationJO = locationsJsonObject.optJSONObject(key);
                if (locationJO != null) {
                    locations.add(new SocketLocationEntity(locationJO, key));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match readFromParcel: both lists, then the eleven settings, then the
        // timestamp.
        dest.writeList(favoriteApps);
        dest.writeList(locations);
        // Booleans go out as bytes 1 or 0, which readFromParcel compares with 1.
        dest.writeByte((byte) (cellularDataEnabled ? 1 : 0));
        dest.writeByte((byte) (autoDatetime ? 1 : 0));
        dest.writeByte((byte) (hourClock24 ? 1 : 0));
        dest.writeInt(brightness);
        dest.writeByte((byte) (autoBrightness ? 1 : 0));
        dest.writeByte((byte) (standbyModeClockEnabled ? 1 : 0));
        dest.writeInt(soundVolume);
        dest.writeInt(telFirewallMode);
        dest.writeByte((byte) (fixedVolumeLevel ? 1 : 0));
        dest.writeByte((byte) (screenFeedbackSound ? 1 : 0));
        dest.writeByte((byte) (telFirewallEnabled ? 1 : 0));
        dest.writeLong(timestamp);
    }

    public void readFromParcel(Parcel in) {
        // readList appends to the existing list rather than replacing it, so calling this on an
        // entity that already holds entries adds to them.
        in.readList(favoriteApps, SocketFavoriteAppEntity.class.getClassLoader());
        in.readList(locations, SocketLocationEntity.class.getClassLoader());
        cellularDataEnabled = in.readByte() == 1;
        autoDatetime =in.readByte() == 1;
        hourClock24 = in.readByte() == 1;
        brightness = in.readInt();
        autoBrightness = in.readByte() == 1;
        standbyModeClockEnabled = in.readByte() == 1;
        soundVolume = in.readInt();
        telFirewallMode = in.readInt();
        fixedVolumeLevel = in.readByte() == 1;
        screenFeedbackSound = in.readByte() == 1;
        telFirewallEnabled = in.readByte() == 1;
        timestamp = in.readLong();
    }

    public List<SocketFavoriteAppEntity> getFavoriteApps() {
        return favoriteApps;
    }

    public void setFavoriteApps(List<SocketFavoriteAppEntity> favoriteApps) {
        this.favoriteApps = favoriteApps;
    }

    public List<SocketLocationEntity> getLocations() {
        return locations;
    }

    public void setLocations(List<SocketLocationEntity> locations) {
        this.locations = locations;
    }

    public boolean isCellularDataEnabled() {
        return cellularDataEnabled;
    }

    public void setCellularDataEnabled(boolean cellularDataEnabled) {
        this.cellularDataEnabled = cellularDataEnabled;
    }

    public boolean isAutoDatetime() {
        return autoDatetime;
    }

    public void setAutoDatetime(boolean autoDatetime) {
        this.autoDatetime = autoDatetime;
    }

    public boolean isHourClock24() {
        return hourClock24;
    }

    public void setHourClock24(boolean hourClock24) {
        this.hourClock24 = hourClock24;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public boolean isAutoBrightness() {
        return autoBrightness;
    }

    public void setAutoBrightness(boolean autoBrightness) {
        this.autoBrightness = autoBrightness;
    }

    public boolean isStandbyModeClockEnabled() {
        return standbyModeClockEnabled;
    }

    public void setStandbyModeClockEnabled(boolean standbyModeClockEnabled) {
        this.standbyModeClockEnabled = standbyModeClockEnabled;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    public int getTelFirewallMode() {
        return telFirewallMode;
    }

    public void setTelFirewallMode(int telFirewallMode) {
        this.telFirewallMode = telFirewallMode;
    }

    public boolean isFixedVolumeLevel() {
        return fixedVolumeLevel;
    }

    public void setFixedVolumeLevel(boolean fixedVolumeLevel) {
        this.fixedVolumeLevel = fixedVolumeLevel;
    }

    public boolean isScreenFeedbackSound() {
        return screenFeedbackSound;
    }

    public void setScreenFeedbackSound(boolean screenFeedbackSound) {
        this.screenFeedbackSound = screenFeedbackSound;
    }

    public boolean isTelFirewallEnabled() {
        return telFirewallEnabled;
    }

    public void setTelFirewallEnabled(boolean telFirewallEnabled) {
        this.telFirewallEnabled = telFirewallEnabled;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * Favourite app entry. Its key is the property name it was stored under in "favorite_apps",
     * not a field of its own JSON body.
     */
    // The device screens' names for the settings above.
    public boolean isAutoTime() {
        // Reads and writes the autoDatetime field, the same as isAutoDatetime and setAutoDatetime.
        return autoDatetime;
    }

    public void setAutoTime(boolean autoTime) {
        autoDatetime = autoTime;
    }

    public boolean is24HourFormat() {
        // Same field as isHourClock24.
        return hourClock24;
    }

    public void set24HourFormat(boolean format24) {
        hourClock24 = format24;
    }

    public boolean isAutoDisplay() {
        // Same field as isAutoBrightness.
        return autoBrightness;
    }

    public boolean isOpenClock() {
        // Reads standbyModeClockEnabled.
        return standbyModeClockEnabled;
    }

    public boolean isBigSound() {
        // isBigSound and isBigSoundEnabled both read fixedVolumeLevel.
        return fixedVolumeLevel;
    }

    public boolean isBigSoundEnabled() {
        return fixedVolumeLevel;
    }

    public boolean isTouchSound() {
        // isTouchSound and isTouchSoundEnabled both read screenFeedbackSound.
        return screenFeedbackSound;
    }

    public boolean isTouchSoundEnabled() {
        return screenFeedbackSound;
    }

    public int getSettingType() {
        return settingType;
    }

    public void setSettingType(int settingType) {
        this.settingType = settingType;
    }

    public void setType(int type) {
        // Writes settingType, just as setSettingType does, and so decides what toKeyValues
        // returns.
        settingType = type;
    }

    /**
     * The settings under their wire keys, as a change is sent: only the one setting that the type
     * or index names (SettingsIds' ids; 16 is the firewall mode), else all of them.
     */
    public Object[] toKeyValues() {
        // A nonzero settingType wins; otherwise index is used. With both at 0, id is 0, and unless
        // some name in SettingsIds maps to 0 the full array comes back.
        int id = settingType != 0 ? settingType : index;
        JSONObject apps = new JSONObject();
        // The favourites object is built before any choice is made, because both the id-2 result
        // and the full array include it.
        boolean appsOnly = id == 2;
        for (SocketFavoriteAppEntity app : favoriteApps) {
            try {
                JSONObject appJson = app.toJson();
                // put throws for a null key, which the catch below swallows. An app whose toJson
                // is null, with package and class both empty, is sent as JSON null under its key,
                // as in {"3":null}.
                apps.put(app.getKey(), appJson == null ? JSONObject.NULL : appJson);
            } catch (org.json.JSONException e) {
                // a key-less app is not sent
            }
        }
        if (appsOnly) {
            return new Object[]{"favorite_apps", apps.toString()};
        }
        // Locations are returned only for this id; they never appear in the full array below.
        if (id == 6) {
            // The changed places under their keys ("0" first, "1" second); a nameless one is cleared.
            JSONObject places = new JSONObject();
            for (SocketLocationEntity location : locations) {
                try {
                    JSONObject place = location.toJson();
                    // A location with an empty name comes back from toJson as null and goes out as
                    // JSON null.
                    places.put(location.getKey(), place == null ? JSONObject.NULL : place);
                } catch (org.json.JSONException e) {
                    // a key-less place is not sent
                }
            }
            return new Object[]{"locations", places.toString()};
        }
        // Twelve pairs, 24 elements in all, alternating wire name and value. Ints and booleans are
        // boxed, and the favourites go in as a JSON string.
        Object[] all = {"cellular_data_enabled", cellularDataEnabled, "auto_datetime", autoDatetime,
                "hour_clock24", hourClock24, "brightness", brightness, "auto_brightness", autoBrightness,
                "standby_mode_clock_enabled", standbyModeClockEnabled, "sound_volume", soundVolume,
                "tel_firewall_mode", telFirewallMode, "fixed_volume_level", fixedVolumeLevel,
                "screen_feedback_sound", screenFeedbackSound, "tel_firewall_enabled", telFirewallEnabled,
                "favorite_apps", apps.toString()};
        for (int i = 0; i < all.length; i += 2) {
            // tel_firewall_mode resolves to 16 directly, and every other name goes through
            // SettingsIds.settingIdsByName. A name that map lacks gives null and is skipped. named
            // == id unboxes the Integer, so the values are compared, not object identity.
            Integer named = "tel_firewall_mode".equals(all[i]) ? Integer.valueOf(16) : SettingsIds.settingIdsByName.get(all[i]);
            // The first matching pair wins. Example: settingType 0 and index 16 give id 16, which
            // returns {"tel_firewall_mode", telFirewallMode} unless an earlier name also maps to
            // 16.
            if (named != null && named == id) {
                return new Object[]{all[i], all[i + 1]};
            }
        }
        // No name matched the id, so every setting is returned.
        return all;
    }

    public static class SocketFavoriteAppEntity implements Parcelable {

        public static final Creator<SocketFavoriteAppEntity> CREATOR = new Creator<SocketFavoriteAppEntity>() {
            public SocketFavoriteAppEntity createFromParcel(Parcel source) {
                return new SocketFavoriteAppEntity(source);
            }

            public SocketFavoriteAppEntity[] newArray(int size) {
                return new SocketFavoriteAppEntity[size];
            }
        };

        /**
         * The property name this entry was stored under in "favorite_apps"; it is also exposed as
         * the position.
         */
        private String key;

        // package_name
        private String packageName;

        // main_class
        private String mainClass;

        public SocketFavoriteAppEntity() {
        }

        /**
         * Reads packageName, mainClass, key, the same order writeToParcel uses.
         */
        protected SocketFavoriteAppEntity(Parcel in) {
            packageName = in.readString();
            mainClass = in.readString();
            key = in.readString();
        }

        /**
         * The key comes from the caller, not from the JSON body.
         */
        public SocketFavoriteAppEntity(JSONObject jsonObject, String key) {
            this.key = key;
            this.packageName = JsonUtil.optNullableString(jsonObject, "package_name");
            this.mainClass = JsonUtil.optNullableString(jsonObject, "main_class");
        }

        public JSONObject toJson() {

            // Returns null only when both strings are null or empty. When just one is present, put
            // drops a null value, so the object holds only the field that has a value.
            if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(mainClass)){
                return null;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("package_name", packageName);
                jsonObject.put("main_class", mainClass);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        /**
         * Neither parceled nor put into JSON, so a copy rebuilt from a Parcel or from JSON has it
         * null.
         */
        private String appName;

        /** The slot on the device's favourites screen: the entry's key. */
        public String getPosition() {
            // getPosition and setPosition share the key field with getKey and setKey.
            return key;
        }

        public void setPosition(String position) {
            key = position;
        }

        /** The name shown for the app (from the catalogue; not sent to the device). */
        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getMainClass() {
            return mainClass;
        }

        public void setMainClass(String mainClass) {
            this.mainClass = mainClass;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order the Parcel constructor reads: packageName, mainClass, key.
            dest.writeString(packageName);
            dest.writeString(mainClass);
            dest.writeString(key);
        }
    }

    public static class SocketLocationEntity implements Parcelable {

        public static final Creator<SocketLocationEntity> CREATOR = new Creator<SocketLocationEntity>() {
            public SocketLocationEntity createFromParcel(Parcel source) {
                return new SocketLocationEntity(source);
            }

            public SocketLocationEntity[] newArray(int size) {
                return new SocketLocationEntity[size];
            }
        };

        //位置标签
        private String id;

        //位置备注
        private String name;

        /**
         * The property name this location was stored under in "locations".
         */
        private String key;

        public SocketLocationEntity() {
        }

        protected SocketLocationEntity(Parcel in) {
            id = in.readString();
            name = in.readString();
            key = in.readString();
        }

        /**
         * Package-private, so only code in this package builds locations from JSON. The key comes
         * from the outer property name.
         */
        SocketLocationEntity(JSONObject jsonObject, String key) {
            this.key = key;
            this.id = JsonUtil.optNullableString(jsonObject, "id");
            this.name = JsonUtil.optNullableString(jsonObject, "name");
        }

        public JSONObject toJson() {
            // A null or empty name gives null, which toKeyValues sends as JSON null. A null id is
            // simply left out, because put removes the key.
            if (TextUtils.isEmpty(name)){
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                jsonObject.put("name", name);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order the Parcel constructor reads: id, name, key.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(key);
        }
    }
}
