/*
 * Holds a device's clock time and its Wi-Fi network, each set separately by a parser that fills
 * only the part a given response carries. ClockTime reads year, month, day, hour and minute from
 * single-letter keys. WifiNetwork reads one network's details and accepts a null object.
 */
package com.obdarex.core.socket.message;

import com.obdarex.sdk.util.JsonUtils;

import org.json.JSONObject;

public class DeviceStatus {
    private ClockTime time;

    private WifiNetwork wifi;

    public void setTime(ClockTime time) {
        this.time = time;
    }

    public void setWifi(WifiNetwork wifi) {
        this.wifi = wifi;
    }

    public static class ClockTime {
        /**
         * The constructor always replaces these -1 initializers, and optInt returns 0 for any
         * missing key.
         */
        private int year = -1;
        private int month = -1;
        private int day = -1;
        private int hour = -1;
        private int minute = -1;

        public ClockTime(JSONObject json) {
            year = json.optInt("Y");
            month = json.optInt("M");
            day = json.optInt("D");
            hour = json.optInt("h");
            minute = json.optInt("m");
        }
    }

    public static class WifiNetwork {
        private String ssid;
        private String capabilities;
        private int level;
        private boolean connected;
        private boolean remembered;
        private String passwd;

        public WifiNetwork(JSONObject json) {
            // A null json leaves every field at its default (null, 0 or false), so a missing
            // network still yields an object.
            if (json != null) {
                ssid = json.optString("ssid");
                capabilities = JsonUtils.optNullableString(json, "capabilities");
                level = json.optInt("level");
                connected = json.optBoolean("connected");
                remembered = json.optBoolean("remembered");
                passwd = JsonUtils.optNullableString(json, "passwd");
            }
        }
    }
}
