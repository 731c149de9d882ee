/*
 * Plain stand-in for the app's back end: QLove devices. This keeps what the back end holds for a
 * device (its record and account, the users bound to it, its contacts, calendar events, favourite
 * apps and settings, a temporary password), as the ServerHttpResponseQLove* entities read them
 * (JyQLoveDeviceInfo, JyQLoveContact, JyQLoveBigEvent, JyQLoveTempPwd; settings under
 * DeviceSettings' keys), at the paths of HttpRequestCode's QLove codes. The device itself is not
 * rebuilt: a plain stand-in plays it here, online from its registration (StubServer.setDeviceOnline
 * switches it), with a SIM card in, a clock, two Wi-Fi networks and two Bluetooth devices around
 * it; it carries out the controls sent to it (/qlove/ctrl) and answers with its state.
 */
package com.obdarex.stubserver;

import com.obdarex.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obdarex.stubserver.Api.FORBIDDEN;
import static com.obdarex.stubserver.Api.NOT_FOUND;
import static com.obdarex.stubserver.Api.err;
import static com.obdarex.stubserver.Api.ok;
import static com.obdarex.stubserver.Store.array;
import static com.obdarex.stubserver.Store.copy;
import static com.obdarex.stubserver.Store.now;
import static com.obdarex.stubserver.Store.obj;
import static com.obdarex.stubserver.Store.put;

/** Handlers for /qlove/... requests. */
class Devices {

    /** Socket push kind for a settings change (SettingsUpdateResponse). */
    static final int PUSH_SETTINGS_UPDATE = 21;
    /** Answer code of a control sent to a device that is offline. */
    static final int DEVICE_OFFLINE = 30001;

    final Api api;
    final Store store;

    Devices(Api api) {
        this.api = api;
        this.store = api.store;
    }

    Object handle(Req r) {
        if (r.path.equals("/qlove/bind")) return bind(r);
        if (r.path.equals("/qlove/list")) {
            // the devices the caller bound, then those that have the caller among their contacts
            List<JSONObject> admin = new ArrayList<>(), shared = new ArrayList<>();
            for (JSONObject d : store.devices.values()) {
                if (bound(d, r.uid)) admin.add(info(d, r.uid));
                else if (sharedWith(d, r.uid)) shared.add(info(d, r.uid));
            }
            return ok(obj("admin", array(admin), "contact", array(shared)));
        }
        JSONObject d = find(r);
        if (d == null) return err(NOT_FOUND, "设备不存在");
        if (!bound(d, r.uid) && !(r.path.equals("/qlove/info") && sharedWith(d, r.uid))) return err(FORBIDDEN, "未绑定该设备");
        switch (r.path) {
            case "/qlove/unbind":
                put(d, "owners", without(d.optJSONArray("owners"), r.uid));
                return ok(null);
            case "/qlove/info":
                return ok(info(d, r.uid));
            case "/qlove/update": {
                for (String k : new String[]{"name", "avatar", "area", "areaId", "qMobile", "alias"}) if (r.has(k)) put(d, k, r.str(k));
                JSONObject account = store.user(d.optLong("uid"));
                put(account, "name", d.optString("name"));
                put(account, "avatar", d.optString("avatar"));
                return ok(info(d, r.uid));
            }
            case "/qlove/contacts/list":
                return ok(obj("lastAccessTime", now(), "contacts", array(since(d.optJSONArray("contacts"), r.lng("lastAccessTime")))));
            case "/qlove/contacts/add": {
                // a device added by its ID (user code)
                JSONObject byCode = null;
                for (JSONObject o : store.devices.values()) if (r.has("tarCode") && r.str("tarCode").equals(o.optString("userCode"))) byCode = o;
                if (r.has("tarCode") && byCode == null) return err(NOT_FOUND, "设备不存在");
                List<JSONObject> added = new ArrayList<>();
                List<String> mobiles = r.list("tarMobile");
                if (mobiles.isEmpty()) mobiles.add("");
                for (String mobile : mobiles) {
                    long t = now();
                    Long tarUid = byCode != null ? Long.valueOf(byCode.optLong("uid"))
                            : r.lng("tarUid") != 0 ? Long.valueOf(r.lng("tarUid")) : store.usersByMobile.get(Store.normMobile(mobile));
                    long id = store.id();
                    JSONObject c = obj("id", id, "uid", d.optLong("uid"), "tarUid", tarUid == null ? 0 : tarUid,
                            "tarMobile", Store.normMobile(mobile), "tarNickname", byCode != null ? byCode.optString("name") : r.str("tarNickname"), "avatar", r.str("avatar"),
                            "status", 0, "type", r.intv("type"), "createTime", t, "updateTime", t, "guid", r.has("guid") ? r.str("guid") : "c" + id,
                            "position", r.intv("position"), "agree", r.intv("agree"), "userCode", 0, "tarGid", r.lng("tarGid"));
                    d.optJSONArray("contacts").put(c);
                    added.add(c);
                }
                return ok(obj("contacts", array(added)));
            }
            case "/qlove/contacts/update":
            case "/qlove/contacts/delete":
                return change(d.optJSONArray("contacts"), r, new String[]{"tarNickname", "avatar", "tarMobile", "type", "position", "tarGid", "agree"});
            case "/qlove/bigevent/list":
                return ok(obj("lastAccessTime", now(), "bigEvents", array(since(d.optJSONArray("bigEvents"), r.lng("lastAccessTime")))));
            case "/qlove/bigevent/add": {
                long t = now();
                JSONObject e = obj("id", store.id(), "uid", d.optLong("uid"), "content", r.str("content"), "time", r.lng("time"),
                        "type", r.intv("type"), "size", r.str("size"), "status", 0, "contentType", r.intv("contentType"),
                        "createTime", t, "updateTime", t, "guid", r.str("guid"));
                d.optJSONArray("bigEvents").put(e);
                return ok(obj("id", e.optLong("id")));
            }
            case "/qlove/bigevent/update":
            case "/qlove/bigevent/delete":
                return change(d.optJSONArray("bigEvents"), r, new String[]{"content", "time", "type", "size", "contentType"});
            case "/qlove/settings/get":
                return ok(withCapability(d, d.optJSONObject("settings")));
            case "/qlove/ctrl":
                return control(d, r);
            case "/qlove/settings/update":
                return updateSettings(d, r);
            case "/qlove/music/list":
                return ok(obj("lastAccessTime", now(), "content", music(d)));
            case "/qlove/music/add": {
                List<String> songIds = r.params.get("songId");
                if (songIds == null) return err(10002, "缺少歌曲");
                for (int i = 0; i < songIds.size(); i++) {
                    JSONObject song = song(d, Long.parseLong(songIds.get(i).trim()));
                    if (song == null) {
                        song = obj("id", store.id(), "song_id", Long.parseLong(songIds.get(i).trim()), "song_name", at(r, "songName", i),
                                "singer", at(r, "singer", i), "logo", at(r, "logo", i), "createTime", now());
                        music(d).put(song);
                    }
                    put(song, "flag", at(r, "flag", i));
                }
                return ok(obj("lastAccessTime", now(), "content", music(d)));
            }
            case "/qlove/music/flag": {
                JSONObject song = song(d, r.lng("songId"));
                if (song == null) return err(NOT_FOUND, "歌曲不存在");
                put(song, "flag", r.str("flag"));
                return ok(obj("lastAccessTime", now(), "content", music(d)));
            }
            case "/qlove/temppwd": {
                String pwd = String.format("%06d", store.random.nextInt(1000000));
                long expired = now() + 30 * 60 * 1000L;
                put(d, "tempPwd", obj("pwd", pwd, "expired", expired));
                api.server.log("temporary password of device " + d.optString("devID") + ": " + pwd);
                return ok(d.optJSONObject("tempPwd"));
            }
            default:
                return null;
        }
    }

    private JSONObject find(Req r) {
        String id = r.str("deviceId", "devID", "devId");
        if (id != null) {
            JSONObject d = store.devices.get(id);
            if (d != null) return d;
        }
        String code = r.str("userCode");
        if (code != null) {
            for (JSONObject d : store.devices.values()) if (code.equals(d.optString("userCode"))) return d;
        }
        long uid = r.lng("qloveUid", "uid");
        for (JSONObject d : store.devices.values()) if (d.optLong("uid") == uid && uid != 0) return d;
        return null;
    }

    /** Whether the account is a device that the user is bound to. */
    boolean ownedBy(long deviceUid, long uid) {
        for (JSONObject d : store.devices.values()) if (d.optLong("uid") == deviceUid && bound(d, uid)) return true;
        return false;
    }

    private static boolean bound(JSONObject d, long uid) {
        JSONArray owners = d.optJSONArray("owners");
        for (int i = 0; i < owners.length(); i++) if (owners.optLong(i) == uid) return true;
        return false;
    }

    /** Whether the device holds the user among its contacts (a device shared with the user). */
    private static boolean sharedWith(JSONObject d, long uid) {
        JSONArray contacts = d.optJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject c = contacts.optJSONObject(i);
            if (c.optLong("tarUid") == uid && c.optInt("status") != 1) return true;
        }
        return false;
    }

    /**
     * Binds the caller to a device, named by its number or its code, registering the device (and
     * its chat account) on first sight.
     */
    private Object bind(Req r) {
        String devId = r.str("deviceId", "devID", "devId");
        if (devId == null || devId.isEmpty()) return err(10002, "缺少设备号");
        JSONObject d = store.devices.get(devId);
        // a device is also named by its code (userCode), as its card's QR code gives it
        for (JSONObject o : store.devices.values()) if (d == null && devId.equals(o.optString("userCode"))) d = o;
        if (d == null) {
            long uid = store.id();
            long t = now();
            String name = r.str("name") != null ? r.str("name") : "QLove " + devId;
            store.users.put(uid, obj("uid", uid, "name", name, "type", 2, "avatar", "", "birthday", 0, "area", "", "mobile", "",
                    "gender", 0, "createTime", t / 1000, "updateTime", t, "worldName", "", "worldAvatar", ""));
            d = obj("uid", uid, "devID", devId, "name", name, "avatar", "", "userCode", String.format("%08d", uid),
                    "areaId", "", "area", "", "qMobile", "", "owners", new JSONArray(), "contacts", new JSONArray(),
                    "bigEvents", new JSONArray(), "settings", defaultSettings(), "online", true, "sim", true,
                    "state", obj("clockOffset", 0L, "power", 80, "bluetooth", 0, "paired", "", "wifis", array(Arrays.asList(
                            obj("ssid", "QLove-Home", "capabilities", "[WPA2-PSK-CCMP]", "level", -45, "connected", false, "remembered", false),
                            obj("ssid", "Cafe", "capabilities", "", "level", -70, "connected", false, "remembered", false)))));
            store.devices.put(devId, d);
            api.server.log("device " + devId + " registered as uid " + uid);
        }
        if (!bound(d, r.uid)) d.optJSONArray("owners").put(r.uid);
        return ok(info(d, r.uid));
    }

    /** A new device's settings; its call firewall is on, answering calls itself (mode 1). */
    private static JSONObject defaultSettings() {
        return obj("cellular_data_enabled", true, "auto_datetime", true, "hour_clock24", true, "brightness", 50,
                "auto_brightness", true, "standby_mode_clock_enabled", false, "sound_volume", 50, "tel_whitelist_enabled", false, "tel_firewall_mode", 1,
                "fixed_volume_level", false, "screen_feedback_sound", true, "tel_firewall_enabled", true, "smart_tel_caller", false,
                "favorite_contacts", new JSONArray(), "favorite_apps", new JSONArray(), "locations", new JSONArray());
    }

    /** The device's record as the user sees it: type 1 a device of the user's, 3 a friend's. */
    private JSONObject info(JSONObject d, long uid) {
        JSONObject i = copy(d);
        put(i, "type", bound(d, uid) ? 1 : 3);
        for (String k : new String[]{"owners", "contacts", "bigEvents", "settings", "tempPwd", "music", "online", "sim", "state"}) i.remove(k);
        put(i, "inOnline", d.optBoolean("online") ? 1 : 0);
        return i;
    }

    /** The settings as the device reports them, with its capability report (1: a SIM card is in). */
    private static JSONObject withCapability(JSONObject d, JSONObject settings) {
        JSONObject o = copy(settings);
        put(o, "capability", d.optBoolean("sim") ? 1 : 0);
        return o;
    }

    /**
     * The device carries out a control (type: 1 clock report, 2 set the clock from "time", or
     * without one stop a Bluetooth scan, 3 Wi-Fi report, 4 join the network in "wifi", 5 forget
     * the saved network in "wifi", 7 Bluetooth scan, 8 pair with "mac", 10 clear the cache) and
     * answers with its state; an offline device can't be reached.
     */
    private Object control(JSONObject d, Req r) {
        if (!d.optBoolean("online")) return err(DEVICE_OFFLINE, "设备不在线");
        JSONObject state = d.optJSONObject("state");
        String devId = d.optString("devID");
        int type = r.intv("type");
        if (type == 2 && r.has("time")) {
            JSONObject t = Content.json(r.str("time"));
            Calendar c = clock(state);
            c.set(t.optInt("Y", c.get(Calendar.YEAR)), t.optInt("M", c.get(Calendar.MONTH) + 1) - 1, t.optInt("D", c.get(Calendar.DAY_OF_MONTH)),
                    t.optInt("h", c.get(Calendar.HOUR_OF_DAY)), t.optInt("m", c.get(Calendar.MINUTE)));
            put(state, "clockOffset", c.getTimeInMillis() - now());
        } else if (type == 2 || type == 7) {
            put(state, "bluetooth", type == 7 ? 1 : 0);
        } else if (type == 4 || type == 5) {
            JSONObject w = Content.json(r.str("wifi"));
            JSONObject net = null;
            JSONArray wifis = state.optJSONArray("wifis");
            for (int i = 0; i < wifis.length(); i++) if (wifis.optJSONObject(i).optString("ssid").equals(w.optString("ssid"))) net = wifis.optJSONObject(i);
            if (net == null) return err(NOT_FOUND, "无线网络不存在");
            boolean forget = type == 5;
            for (int i = 0; i < wifis.length() && !forget; i++) put(wifis.optJSONObject(i), "connected", false);
            put(net, "connected", !forget);
            put(net, "remembered", !forget);
            if (forget) net.remove("passwd");
            else put(net, "passwd", w.optString("passwd"));
            api.server.log("device " + devId + (forget ? " forgot Wi-Fi " : " joined Wi-Fi ") + net.optString("ssid"));
        } else if (type == 8) {
            put(state, "paired", r.str("mac"));
            api.server.log("device " + devId + " paired with " + r.str("mac"));
        } else if (type == 10) {
            api.server.log("device " + devId + " cleared its cache");
        } else if (type != 1 && type != 3) {
            return err(10002, "未知的控制");
        }
        Calendar c = clock(state);
        JSONObject report = obj("Y", c.get(Calendar.YEAR), "M", c.get(Calendar.MONTH) + 1, "D", c.get(Calendar.DAY_OF_MONTH),
                "h", c.get(Calendar.HOUR_OF_DAY), "m", c.get(Calendar.MINUTE), "available", state.optJSONArray("wifis"),
                "wifi", 0, "mobile_data", d.optJSONObject("settings").optBoolean("cellular_data_enabled") ? 1 : 0, "gps", 1,
                "power", state.optInt("power"), "pairing", state.optString("paired").isEmpty() ? 0 : 1, "bluetooth", state.optInt("bluetooth"));
        JSONArray wifis = state.optJSONArray("wifis");
        for (int i = 0; i < wifis.length(); i++) {
            if (wifis.optJSONObject(i).optBoolean("connected")) {
                put(report, "connected", wifis.optJSONObject(i));
                put(report, "wifi", 1);
            }
        }
        if (state.optInt("bluetooth") == 1) {
            put(report, "bluetooths", array(Arrays.asList(obj("name", "Headset", "mac_address", "00:1A:7D:DA:71:01", "type", "audio"),
                    obj("name", "Speaker", "mac_address", "00:1A:7D:DA:71:02", "type", "audio"))));
        }
        return ok(report);
    }

    /** The device's clock: this machine's, moved by what was set on the device. */
    private static Calendar clock(JSONObject state) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now() + state.optLong("clockOffset"));
        return c;
    }

    /** Switches the device with this ID on or off line (a test's way to an unreachable device). */
    void setOnline(String devId, boolean online) {
        put(store.devices.get(devId), "online", online);
        api.server.log("device " + devId + (online ? " online" : " offline"));
    }

    /**
     * Sets the given settings (booleans, numbers, or JSON arrays such as favorite_apps) and pushes
     * the change to every other user bound to the device and to the device's own connection.
     */
    private Object updateSettings(JSONObject d, Req r) {
        JSONObject s = d.optJSONObject("settings");
        JSONObject changed = new JSONObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            String k = e.getKey();
            if (!s.has(k)) continue; // only the device's own settings (SettingsIds names)
            String v = e.getValue().get(0).trim();
            Object value = v;
            if (v.equals("true") || v.equals("false")) value = Boolean.valueOf(v);
            else if (v.matches("-?\\d+")) value = Long.valueOf(v);
            else if (v.startsWith("[") || v.startsWith("{")) value = Content.json("{\"a\":" + v + "}").opt("a");
            put(s, k, value == null ? v : value);
            put(changed, k, s.opt(k));
        }
        JSONArray owners = d.optJSONArray("owners");
        for (int i = 0; i < owners.length(); i++) {
            if (owners.optLong(i) != r.uid) api.server.socket().push(owners.optLong(i), PUSH_SETTINGS_UPDATE, changed);
        }
        api.server.socket().push(d.optLong("uid"), PUSH_SETTINGS_UPDATE, changed);
        return ok(withCapability(d, s));
    }

    /** The device's music list (songs in the order they were added), made on first use. */
    private static JSONArray music(JSONObject d) {
        if (d.optJSONArray("music") == null) put(d, "music", new JSONArray());
        return d.optJSONArray("music");
    }

    private static JSONObject song(JSONObject d, long songId) {
        JSONArray music = music(d);
        for (int i = 0; i < music.length(); i++) if (music.optJSONObject(i).optLong("song_id") == songId) return music.optJSONObject(i);
        return null;
    }

    /** The i-th value of a repeated parameter (the songs' names may hold commas). */
    private static String at(Req r, String key, int i) {
        List<String> v = r.params.get(key);
        return v != null && i < v.size() ? v.get(i) : "";
    }

    private static List<JSONObject> since(JSONArray items, long lastAccessTime) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o.optLong("updateTime") > lastAccessTime) out.add(o);
        }
        return out;
    }

    /** Updates the listed fields of the item with the given id, or marks it deleted (status 1). */
    private static Object change(JSONArray items, Req r, String[] fields) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            if (o.optLong("id") != r.lng("id") || o.optInt("status") == 1) continue;
            if (r.path.endsWith("delete")) {
                put(o, "status", 1);
            } else {
                for (String k : fields) if (r.has(k)) put(o, k, r.str(k));
            }
            put(o, "updateTime", now());
            return ok(o);
        }
        return err(NOT_FOUND, "记录不存在");
    }

    private static JSONArray without(JSONArray a, long v) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < a.length(); i++) if (a.optLong(i) != v) out.put(a.optLong(i));
        return out;
    }
}
