/*
 * Turns a device control message into typed objects and carries those objects between Android
 * components as a Parcelable. The JSON constructor reads four things: a connected Wi-Fi entry, a
 * list of visible Wi-Fi networks, a Bluetooth list and an optional time. Each nested entity parses
 * its own JSON object, and each writes and reads its own fields to a Parcel in one fixed order.
 * The outer parcel methods hand lists and nested objects to those entities. The Wi-Fi and time
 * entities can also be turned back into JSON. Several accessors are second names for the same
 * fields, so a write through either name changes what both return.
 */
package com.obdarex.core.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.obdarex.sdk.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QLoveCtrlEntity implements Parcelable {

    /**
     * Android rebuilds the entity through this creator, which calls the Parcel constructor and so
     * readFromParcel.
     */
    public static final Creator<QLoveCtrlEntity> CREATOR = new Creator<QLoveCtrlEntity>() {
        public QLoveCtrlEntity createFromParcel(Parcel source) {
            return new QLoveCtrlEntity(source);
        }

        public QLoveCtrlEntity[] newArray(int size) {
            return new QLoveCtrlEntity[size];
        }
    };

    private long timestamp;

    private int state;

    // 可用无线热点列表
    private List<QLoveCtrlWifiEntity> availableWifis;

    /**
     * Filled only by its setter or from a Parcel; the JSON constructor does not read it.
     */
    private List<QLoveCtrlBlueToothEntity> savedBluetooths;

    // 蓝牙列表
    private List<QLoveCtrlBlueToothEntity> bluetooths;

    // 当前连接的无线网
    private QLoveCtrlWifiEntity connectedWifi;

    /**
     * Stays null unless the JSON had a "Y" or "h" key, or a setter or Parcel supplied a value.
     */
    private QLoveCtrlTimeEntity time;

    /**
     * A single Bluetooth entry, set only by its setter or from a Parcel.
     */
    private QLoveCtrlBlueToothEntity bluetooth;

    /** What the control asks the device to do (the screens set it before sending). */
    private int type;

    public QLoveCtrlEntity() {
    }

    /**
     * jsonObject must not be null, because has() is called on it first. Only time, connectedWifi,
     * availableWifis and bluetooths are read here, so timestamp, state and type stay 0 and the
     * other fields stay null.
     */
    public QLoveCtrlEntity(JSONObject jsonObject) {
        // A time entity is built only when the year or hour key is present. {"M":5,"D":3} alone
        // gives no time, while {"h":8} gives one with hour 8 and every other field -1.
        if (jsonObject.has("Y") || jsonObject.has("h")) {
            setTime(new QLoveCtrlTimeEntity(jsonObject));
        }
        Log.e("CtrlEntityTest", "jsonObject keys =" + jsonObject.names());
        // optJSONObject gives null both when the key is missing and when its value is not an
        // object; either case leaves no connected network.
        if (jsonObject.optJSONObject("connected") != null) {
            setConnectedWifi(new QLoveCtrlWifiEntity(jsonObject.optJSONObject("connected")));
        } else {
            setConnectedWifi(null);
        }

        JSONArray availableWifiArray = jsonObject.optJSONArray("available");
        // A missing, non-array or empty "available" value leaves availableWifis null rather than
        // empty, so readers must check for null.
        if (availableWifiArray != null && availableWifiArray.length() > 0) {
            int size = availableWifiArray.length();
            List<QLoveCtrlWifiEntity> wifiEntityList = new ArrayList<>(size);
            for (int i = 0; i < availableWifiArray.length(); i++) {
                // For an element that is not an object, optJSONObject gives null and the Wi-Fi
                // constructor leaves every field at its default. A constructor result is never
                // null, so such an entry is still added.
                QLoveCtrlWifiEntity wifiEntity = new QLoveCtrlWifiEntity(availableWifiArray.optJSONObject(i));
                if (wifiEntity != null) {
                    wifiEntityList.add(wifiEntity);
                }
            }
            setAvailableWifis(wifiEntityList);
        }

        JSONArray bluethoothArray = jsonObject.optJSONArray("bluetooths");
        if (bluethoothArray != null && bluethoothArray.length() > 0) {
            int size = bluethoothArray.length();
            List<QLoveCtrlBlueToothEntity> bluetoothEntities = new ArrayList<>(size);
            for (int i = 0; i < bluethoothArray.length(); i++) {
                // The same rule as the Wi-Fi loop applies: a non-object element becomes an entry
                // whose four strings are all null.
                QLoveCtrlBlueToothEntity blueToothEntity = new QLoveCtrlBlueToothEntity(bluethoothArray.optJSONObject(i));
                if (blueToothEntity != null) {
                    bluetoothEntities.add(blueToothEntity);
                }
            }
            setBluetooths(bluetoothEntities);
        }

    }

    public QLoveCtrlTimeEntity getTime() {
        return time;
    }

    public void setTime(QLoveCtrlTimeEntity time) {
        this.time = time;
    }

    public QLoveCtrlWifiEntity getConnectedWifi() {
        return connectedWifi;
    }

    public void setConnectedWifi(QLoveCtrlWifiEntity connectedWifi) {
        this.connectedWifi = connectedWifi;
    }

    public QLoveCtrlEntity(Parcel in) {
        readFromParcel(in);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public QLoveCtrlBlueToothEntity getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(QLoveCtrlBlueToothEntity bluetooth) {
        this.bluetooth = bluetooth;
    }

    public List<QLoveCtrlWifiEntity> getAvailableWifis() {
        return availableWifis;
    }

    public void setAvailableWifis(List<QLoveCtrlWifiEntity> availableWifis) {
        this.availableWifis = availableWifis;
    }

    public List<QLoveCtrlBlueToothEntity> getSavedBluetooths() {
        return savedBluetooths;
    }

    public void setSavedBluetooths(List<QLoveCtrlBlueToothEntity> savedBluetooths) {
        this.savedBluetooths = savedBluetooths;
    }

    public List<QLoveCtrlBlueToothEntity> getBluetooths() {
        return bluetooths;
    }

    public void setBluetooths(List<QLoveCtrlBlueToothEntity> bluetooths) {
        this.bluetooths = bluetooths;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }


    /**
     * The read order must match writeToParcel exactly: three lists, then time, connectedWifi,
     * bluetooth, timestamp, state and type. Reordering either side shifts every later field. A null
     * list or parcelable written there comes back as null.
     */
    public void readFromParcel(Parcel in) {
        // The class loader lets the Parcel find the nested Parcelable classes of each list element
        // and each single object.
        availableWifis = in.readArrayList(QLoveCtrlWifiEntity.class.getClassLoader());
        savedBluetooths = in.readArrayList(QLoveCtrlBlueToothEntity.class.getClassLoader());
        bluetooths = in.readArrayList(QLoveCtrlBlueToothEntity.class.getClassLoader());
        time = in.readParcelable(QLoveCtrlTimeEntity.class.getClassLoader());
        connectedWifi = in.readParcelable(QLoveCtrlWifiEntity.class.getClassLoader());
        bluetooth = in.readParcelable(QLoveCtrlBlueToothEntity.class.getClassLoader());
        timestamp = in.readLong();
        state = in.readInt();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element by its runtime type, so these Parcelable entries go
        // through their own writeToParcel.
        dest.writeList(availableWifis);
        dest.writeList(savedBluetooths);
        dest.writeList(bluetooths);
        dest.writeParcelable(time, flags);
        dest.writeParcelable(connectedWifi, flags);
        dest.writeParcelable(bluetooth, flags);
        dest.writeLong(timestamp);
        dest.writeInt(state);
        dest.writeInt(type);
    }

    /**
     * WiFi实体
     *
     */
    // The device screens' names for the fields above.
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the same type field as getType.
     */
    public int getCtrlDoneType() {
        return type;
    }

    /**
     * Returns the state field, the same value as getState.
     */
    public int getWifiResult() {
        return state;
    }

    /**
     * These read and write the same field as getTime and setTime.
     */
    public QLoveCtrlTimeEntity getTimeEntity() {
        return time;
    }

    public void setTimeEntity(QLoveCtrlTimeEntity time) {
        this.time = time;
    }

    /**
     * Returns the same list object as getAvailableWifis, which may be null.
     */
    public List<QLoveCtrlWifiEntity> getWifiList() {
        return availableWifis;
    }

    /**
     * setWifiEntity and setDeleteWifi both write connectedWifi, so the last call wins and replaces
     * whatever the JSON constructor parsed.
     */
    public void setWifiEntity(QLoveCtrlWifiEntity wifi) {
        connectedWifi = wifi;
    }

    public void setDeleteWifi(QLoveCtrlWifiEntity wifi) {
        connectedWifi = wifi;
    }

    public static class QLoveCtrlWifiEntity implements Parcelable {

        public static final Creator<QLoveCtrlWifiEntity> CREATOR = new Creator<QLoveCtrlWifiEntity>() {
            public QLoveCtrlWifiEntity createFromParcel(Parcel source) {
                return new QLoveCtrlWifiEntity(source);
            }

            public QLoveCtrlWifiEntity[] newArray(int size) {
                return new QLoveCtrlWifiEntity[size];
            }
        };

        // SSID
        private String ssid;

        // 加密方式
        private String capabilities;

        // 信号强度
        private int level;

        // 连接状态
        private boolean connected;

        // 是否已经保存
        private boolean remembered;

        // 密码
        private String passwd;

        public QLoveCtrlWifiEntity() {
        }

        /**
         * With a JSON object, a missing "ssid" reads as an empty string from optString, a missing
         * level as 0 and missing flags as false. A null object leaves every field at its Java
         * default, with ssid null.
         */
        public QLoveCtrlWifiEntity(JSONObject jsonObject) {
            if (jsonObject != null) {
                ssid = jsonObject.optString("ssid");
                capabilities = JsonUtil.optNullableString(jsonObject, "capabilities");
                level = jsonObject.optInt("level");
                connected = jsonObject.optBoolean("connected");
                remembered = jsonObject.optBoolean("remembered");
                passwd = JsonUtil.optNullableString(jsonObject, "passwd");
            }
        }

        /**
         * The read order must match writeToParcel: ssid, capabilities, level, connected,
         * remembered, passwd. Each boolean is one byte, and any nonzero byte means true.
         */
        protected QLoveCtrlWifiEntity(Parcel in) {
            ssid = in.readString();
            capabilities = in.readString();
            level = in.readInt();
            connected = in.readByte() != 0;
            remembered = in.readByte() != 0;
            passwd = in.readString();
        }

        /**
         * Only ssid and passwd are sent; capabilities, level and the two flags stay out. Android's
         * JSONObject.put removes the key when the value is null, so a null passwd yields an object
         * holding ssid alone.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ssid", ssid);
                jsonObject.put("passwd", passwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getCapabilities() {
            return capabilities;
        }

        public boolean isConnected() {
            return connected;
        }

        public void setConnected(boolean connected) {
            this.connected = connected;
        }

        public boolean isRemembered() {
            return remembered;
        }

        /**
         * getPassword and getPasswd, like setPassword and setPasswd, share the passwd field.
         */
        public String getPassword() {
            return passwd;
        }

        public void setPassword(String password) {
            passwd = password;
        }

        /**
         * Same field as isRemembered.
         */
        public boolean isSaved() {
            return remembered;
        }

        /**
         * Same field as getCapabilities.
         */
        public String getSecurity() {
            return capabilities;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ssid);
            dest.writeString(capabilities);
            dest.writeInt(level);
            dest.writeByte((byte) (connected ? 1 : 0));
            dest.writeByte((byte) (remembered ? 1 : 0));
            dest.writeString(passwd);
        }
    }

    /**
     * 蓝牙实体
     *
     */
    public static class QLoveCtrlBlueToothEntity implements Parcelable {

        public static final Creator<QLoveCtrlBlueToothEntity> CREATOR = new Creator<QLoveCtrlBlueToothEntity>() {
            public QLoveCtrlBlueToothEntity createFromParcel(Parcel source) {
                return new QLoveCtrlBlueToothEntity(source);
            }

            public QLoveCtrlBlueToothEntity[] newArray(int size) {
                return new QLoveCtrlBlueToothEntity[size];
            }
        };

        // name
        private String name;

        // mac_address
        private String macAddress;

        // 类型
        private String type;

        // uuid
        private String uuid;

        public QLoveCtrlBlueToothEntity() {
        }

        public QLoveCtrlBlueToothEntity(JSONObject jsonObject) {
            if (jsonObject != null) {
                // Wire names use underscores, so the JSON key "mac_address" maps to macAddress.
                macAddress = JsonUtil.optNullableString(jsonObject, "mac_address");
                name = JsonUtil.optNullableString(jsonObject, "name");
                type = JsonUtil.optNullableString(jsonObject, "type");
                uuid = JsonUtil.optNullableString(jsonObject, "uuid");
            }
        }

        /**
         * macAddress is read first, ahead of name, to mirror the order in writeToParcel below.
         */
        protected QLoveCtrlBlueToothEntity(Parcel in) {
            macAddress = in.readString();
            name = in.readString();
            type = in.readString();
            uuid = in.readString();
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(macAddress);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeString(uuid);
        }
    }

    public static class QLoveCtrlTimeEntity implements Parcelable {

        public static final Creator<QLoveCtrlTimeEntity> CREATOR = new Creator<QLoveCtrlTimeEntity>() {
            public QLoveCtrlTimeEntity createFromParcel(Parcel source) {
                return new QLoveCtrlTimeEntity(source);
            }

            public QLoveCtrlTimeEntity[] newArray(int size) {
                return new QLoveCtrlTimeEntity[size];
            }
        };

        /**
         * -1 marks a field as unset. Any value above -1, including 0, counts as set in toJson.
         */
        private int year = -1;

        private int month = -1;

        private int day = -1;

        private int hour = -1;

        private int minute = -1;

        public QLoveCtrlTimeEntity() {
        }

        /**
         * Reads in the same order writeToParcel writes: year, month, day, hour, minute.
         */
        protected QLoveCtrlTimeEntity(Parcel in) {
            year = in.readInt();
            month = in.readInt();
            day = in.readInt();
            hour = in.readInt();
            minute = in.readInt();
        }

        /**
         * A field missing from the JSON keeps the -1 "unset" value, so toJson will omit it.
         */
        public QLoveCtrlTimeEntity(JSONObject jsonObject) {
            // optInt falls back to -1 both for a missing key and for a value that cannot be turned
            // into an int.
            year = jsonObject.optInt("Y", -1);
            month = jsonObject.optInt("M", -1);
            day = jsonObject.optInt("D", -1);
            hour = jsonObject.optInt("h", -1);
            minute = jsonObject.optInt("m", -1);
        }

        /**
         * Example: hour 8, minute 30 and the rest -1 give {"h":8,"m":30}. A field set to 0 is
         * kept, and any negative value is left out.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                if (year > -1) {
                    jsonObject.put("Y", year);
                }
                if (month > -1) {
                    jsonObject.put("M", month);
                }
                if (day > -1) {
                    jsonObject.put("D", day);
                }
                if (hour > -1) {
                    jsonObject.put("h", hour);
                }

                if (minute > -1) {
                    jsonObject.put("m", minute);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }


        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getMinute() {
            return minute;
        }

        public void setMinute(int minute) {
            this.minute = minute;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All five values are written, -1 included, so a copy rebuilt from a Parcel keeps the
            // unset markers.
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }
    }
}
