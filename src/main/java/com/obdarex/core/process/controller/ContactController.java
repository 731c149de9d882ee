/*
 * Each public request method builds its parameters with args and calls send with a request code,
 * an event type and a device uid (0 for none). send posts the request through HttpRequestHelper.
 * On success, keep files the answer's data into static per-device caches chosen by the answer's
 * class, and post wraps the result into a CallEvent and an ErrorEvent for SessionManager's
 * processor. Several methods (setCommonContact, editContact, deleteContacts, addExistingContacts)
 * first look the contact up in the cache, so they do nothing until the device's contact list has
 * arrived. Each cache is locked on its own map, and getters return copies.
 */
package com.obdarex.core.process.controller;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.http.HttpRequestHelper;
import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.ErrorEvent;
import com.obdarex.core.process.db.entity.JyQLoveBigEvent;
import com.obdarex.core.process.db.entity.JyQLoveContact;
import com.obdarex.core.process.db.entity.JyQLoveDeviceInfo;
import com.obdarex.core.process.db.entity.JyQLoveMusic;
import com.obdarex.core.process.event.CallEvent;
import com.obdarex.core.process.event.DeviceEvent;
import com.obdarex.core.process.httpentity.ServerHttpResponseGroupFindGroupsEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveBigEventGetListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveBindFindByFamilyTypeEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveContactsGetListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveInfoEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveMobileAddEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveMusicPullListEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveSettingEntity;
import com.obdarex.core.process.httpentity.ServerHttpResponseQLoveTempPwdEntity;
import com.obdarex.core.socket.entity.QLoveSettingEntity;
import com.obdarex.sdk.http.ResponseCallback;
import com.obdarex.sdk.http.entity.ServerHttpRequestBaseEntity;
import com.obdarex.sdk.http.entity.ServerHttpResponseBaseEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device (QLove) requests: each sends its call to the back end and hands the result to the
 * screens listening for its event type, as a CallEvent (error, data slots) and as a DeviceEvent
 * (result code and message). The last answer per device is kept, so a screen can read the
 * device's contacts, events and settings when its event arrives.
 */
public class ContactController {

    /**
     * Several requests share an event type, and one request code can post under different types.
     * For example, HTTPREQUESTCODE_QLOVEINFO goes out as EVENT_DEVICE_INFO, EVENT_SETTINGS or
     * EVENT_DEVICE_FOUND depending on the caller.
     */
    public static final int EVENT_LOCATION = 40961;
    public static final int EVENT_DEVICE_LIST = 40962;
    public static final int EVENT_DEVICE_UPDATE = 40963;
    public static final int EVENT_UNBIND = 40964;
    public static final int EVENT_CONTACT_LIST = 40965;
    public static final int EVENT_CONTACT_ADD = 40967;
    public static final int EVENT_DEVICE_FOUND = 40968;
    public static final int EVENT_CONTACTS_INVITE = 40970;
    public static final int EVENT_CONTACT_UPDATE = 40971;
    public static final int EVENT_CONTACT_DELETE = 40972;
    public static final int EVENT_BIGEVENT_LIST = 40973;
    public static final int EVENT_BIGEVENT_ADD = 40975;
    public static final int EVENT_BIGEVENT_UPDATE = 40976;
    public static final int EVENT_BIGEVENT_DELETE = 40977;
    public static final int EVENT_SETTINGS = 40978;
    public static final int EVENT_DEVICE_INFO = 40979;
    public static final int EVENT_COMMON_CONTACT = 40984;
    public static final int EVENT_TEMP_PWD = 40986;
    public static final int EVENT_REMARK = 40989;
    public static final int EVENT_BIND = 40998;

    /**
     * Per device uid, that device's contacts keyed by getId(). A list answer replaces the device's
     * map, while an add answer merges into it. Each access synchronizes on this map.
     */
    private static final Map<Long, Map<Long, JyQLoveContact>> contacts = new HashMap<>();
    /**
     * Per device uid, its big events keyed by getId(), replaced as a whole by each list answer.
     */
    private static final Map<Long, Map<Long, JyQLoveBigEvent>> bigEvents = new HashMap<>();
    /**
     * The last settings answer per device uid; a null setting is stored as given.
     */
    private static final Map<Long, QLoveSettingEntity> settings = new HashMap<>();
    /**
     * Devices by uid, in the order of the last device-list answer, which clears the map first; an
     * info answer can update single entries.
     */
    private static final Map<Long, JyQLoveDeviceInfo> devices = new LinkedHashMap<>();

    private static final ContactController instance = new ContactController();
    /**
     * Set by each contact list answer to the device it was for. It stays 0 until then, and
     * sendAddContactMessage would then go out without a qloveUid.
     */
    private static long lastContactsDevice;

    public static ContactController getInstance() {
        return instance;
    }

    // ---- devices

    public static void bindDevice(String deviceId) {
        // Uid 0 keeps qloveUid out of the parameters, so the device is named only by deviceId.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEBIND, EVENT_BIND, 0L, args("deviceId", deviceId));
    }

    public static void requestDevices() {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVELIST, EVENT_DEVICE_LIST, 0L, args());
    }

    public static void loadDeviceInfo(long deviceUid) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEINFO, EVENT_DEVICE_INFO, deviceUid, args());
    }

    /** The device page refreshes by the device's user code. */
    public static void refreshDevice(String code) {
        // With uid 0 the device is found by userCode alone. keep then stores the returned info
        // only if that uid is already in devices.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEINFO, EVENT_DEVICE_INFO, 0L, args("userCode", code));
    }

    /** The device as the user's contact (its card and editor); type 2 is a device. */
    public static void queryContacts(int type, String deviceUid) {
        // Long.parseLong throws NumberFormatException for a uid that isn't a decimal number,
        // before anything is sent.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEINFO, EVENT_DEVICE_INFO, Long.parseLong(deviceUid), args());
    }

    public static void requestSystemInfo(long deviceUid) {
        // Same request as loadDeviceInfo, but the result is posted under EVENT_SETTINGS instead of
        // EVENT_DEVICE_INFO.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEINFO, EVENT_SETTINGS, deviceUid, args());
    }

    public static void requestAddContact(long uid, String userCode) {
        // Looks the device up by user code with uid 0 and posts under EVENT_DEVICE_FOUND. As with
        // refreshDevice, a device not yet in devices is not added.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEINFO, EVENT_DEVICE_FOUND, 0L, args("userCode", userCode));
    }

    /**
     * The add-by-device-ID screen's request: the device with that ID (user code) becomes a contact
     * of the device whose contacts the screen shows.
     */
    public static void sendAddContactMessage(String userCode) {
        // Names the device from getLastContactsDevice(). trim strips leading and trailing
        // whitespace, and a null userCode throws here.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSADD, EVENT_DEVICE_FOUND, getLastContactsDevice(),
                args("tarCode", userCode.trim()));
    }

    public static void editContact(long deviceUid, String name, String avatar, String mobile, String areaId) {
        // args leaves out every null argument, so only the fields given are sent. For example, a
        // null avatar leaves "avatar" out of the request.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEUPDATE, EVENT_DEVICE_UPDATE, deviceUid,
                args("name", name, "avatar", avatar, "qMobile", mobile, "areaId", areaId));
    }

    public static void editArea(long deviceUid, String area, String areaId) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEUPDATE, EVENT_DEVICE_UPDATE, deviceUid, args("area", area, "areaId", areaId));
    }

    /** The user's remark for a device (the device's uid as text). */
    public static void setRemarkName(String deviceUid, String remark) {
        // The uid string is parsed as for queryContacts, and the remark goes out as "alias".
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEUPDATE, EVENT_REMARK, Long.parseLong(deviceUid), args("alias", remark));
    }

    public static void unbindDevice(long deviceUid) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEUNBIND, EVENT_UNBIND, deviceUid, args());
    }

    public static void getTemporaryPassword(long deviceUid) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVETEMPPWD, EVENT_TEMP_PWD, deviceUid, args());
    }

    // ---- contacts

    public static void requestContacts(long deviceUid, long lastAccessTime) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSLIST, EVENT_CONTACT_LIST, deviceUid,
                args("lastAccessTime", lastAccessTime));
    }

    public static void addMobileContact(long deviceUid, String mobile, String avatar, String name, int position) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSADD, EVENT_CONTACT_ADD, deviceUid,
                args("tarMobile", mobile, "avatar", avatar, "tarNickname", name, "position", position));
    }

    public static void addContact(long deviceUid, String mobile, String message, String name) {
        // Sends no avatar and position 0.
        addMobileContact(deviceUid, mobile, null, name, 0);
    }

    /** relation is the contact's type (a number) as the add screens keep it. */
    public static void addPhoneContact(long deviceUid, String mobile, String avatar, String name, String countryCode, String relation) {
        // relation is sent as "type".
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSADD, EVENT_CONTACT_ADD, deviceUid,
                args("tarMobile", mobile, "avatar", avatar, "tarNickname", name, "type", relation));
    }

    /** Phone-book contacts put on the device, each with its relation ("1" family, "0" common). */
    public static void inviteContacts(long deviceUid, List<String> mobiles, List<String> names, List<String> relations) {
        // Sends one request per contact, each posting its own EVENT_CONTACTS_INVITE. The three
        // lists are read at the same index, up to relations.size().
        for (int i = 0; i < relations.size(); i++) {
            send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSADD, EVENT_CONTACTS_INVITE, deviceUid,
                    args("tarMobile", mobiles.get(i), "tarNickname", names.get(i), "type", relations.get(i)));
        }
    }

    /** Adds a device to the user's account by the device's number. */
    public static void addByQinjianNumber(long accountId, String deviceNumber) {
        bindDevice(deviceNumber);
    }

    public static void addContacts(long deviceUid, String[] mobiles, String[] nicknames, int[] positions) {
        // Sends one add per mobile, with nicknames and positions read at the same index.
        for (int i = 0; i < mobiles.length; i++) {
            addMobileContact(deviceUid, mobiles[i], null, nicknames[i], positions[i]);
        }
    }

    /** Adds again, at the given slots, contacts that the device already holds (by id). */
    public static void addExistingContacts(long deviceUid, String[] contactIds, int[] positions) {
        for (int i = 0; i < contactIds.length; i++) {
            // Looks the id up in the cached list for this device; ids it doesn't find are skipped
            // without any request or event.
            JyQLoveContact contact = findContact(deviceUid, contactIds[i]);
            if (contact != null) {
                addMobileContact(deviceUid, contact.getMobile(), contact.getAvatar(), contact.getName(), positions[i]);
            }
        }
    }

    /** A group of the user's as a contact of the device. */
    public static void setGroupContact(long deviceUid, String key, long gid, int position, int type, String avatar) {
        // Adds the group by tarGid and guid instead of a phone number.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSADD, EVENT_CONTACT_ADD, deviceUid,
                args("tarGid", gid, "position", position, "type", type, "avatar", avatar, "guid", key));
    }

    /** Puts a contact (by guid) into a favourite slot, or clears the slot with an empty guid. */
    public static void setCommonContact(long deviceUid, String guid, long tarGid, int position, int type, String avatar) {
        // A guid found in the cache moves that contact to the given position.
        JyQLoveContact contact = findContactByGuid(deviceUid, guid);
        if (contact == null) {
            // Otherwise the contact now in that slot is sent with position -1, which takes it out.
            // For example, position 3 holding contact id 12 sends id 12 with position -1. An empty
            // slot sends nothing and posts no event.
            contact = findContactAt(deviceUid, position);
            if (contact == null) {
                return;
            }
            position = -1;
        }
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSUPDATE, EVENT_COMMON_CONTACT, deviceUid,
                args("id", contact.getId(), "position", position, "type", type, "avatar", avatar, "tarGid", tarGid));
    }

    public static void updateContact(long deviceUid, String contactId, String mobile, int position, int type, long uid) {
        // A position below 0 becomes null, which args drops, so no position is sent. The uid
        // argument is not sent.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSUPDATE, EVENT_CONTACT_UPDATE, deviceUid,
                args("id", contactId, "tarMobile", mobile, "position", position < 0 ? null : position, "type", type));
    }

    /** The device itself as the user's contact: its name, avatar, number and relation. */
    public static void updateContact(long deviceUid, String name, String avatar, String mobile, String relation) {
        // Updates the device record itself (request code QLOVEUPDATE), not a contact entry.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEUPDATE, EVENT_DEVICE_UPDATE, deviceUid,
                args("name", name, "avatar", avatar, "qMobile", mobile, "relation", relation));
    }

    public static void updateOtherContact(long deviceUid, String contactId, String relation, String avatar, String name) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSUPDATE, EVENT_CONTACT_UPDATE, deviceUid,
                args("id", contactId, "type", relation, "avatar", avatar, "tarNickname", name));
    }

    /**
     * The same update with a numeric type, used by editContact to pass the cached contact's own
     * type.
     */
    static void updateOtherContact(long deviceUid, String contactId, int type, String avatar, String name) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSUPDATE, EVENT_CONTACT_UPDATE, deviceUid,
                args("id", contactId, "type", type, "avatar", avatar, "tarNickname", name));
    }

    public static void editContact(long deviceUid, String guid, String avatar, String name) {
        // Only the avatar and name change; the contact id and type come from the cached contact.
        JyQLoveContact contact = findContactByGuid(deviceUid, guid);
        if (contact != null) {
            updateOtherContact(deviceUid, contact.getContactId(), contact.getType(), avatar, name);
        }
    }

    public static void deleteContact(long deviceUid, String guid) {
        JyQLoveContact contact = findContactByGuid(deviceUid, guid);
        if (contact != null) {
            deleteContacts(deviceUid, new String[]{contact.getContactId()});
        }
    }

    public static void deleteContacts(long deviceUid, String[] contactIds) {
        for (String id : contactIds) {
            // Each id is tried first as a contact id and then as a guid. The request names the
            // contact by getId(), one request per contact found.
            JyQLoveContact contact = findContact(deviceUid, id);
            if (contact == null) {
                contact = findContactByGuid(deviceUid, id);
            }
            if (contact != null) {
                send(HttpRequestCode.HTTPREQUESTCODE_QLOVECONTACTSDELETE, EVENT_CONTACT_DELETE, deviceUid,
                        args("id", contact.getId()));
            }
        }
    }

    public static List<JyQLoveContact> getContacts(long deviceUid) {
        synchronized (contacts) {
            Map<Long, JyQLoveContact> map = contacts.get(deviceUid);
            // Returns a new list sorted by JyQLoveContact.comparator, so callers can change it
            // without touching the cache. An unknown device gives an empty list.
            List<JyQLoveContact> list = map == null ? new ArrayList<JyQLoveContact>() : new ArrayList<>(map.values());
            Collections.sort(list, JyQLoveContact.comparator);
            return list;
        }
    }

    /** The contacts that hold one of the device's eight favourite slots (0 to 7). */
    public static List<JyQLoveContact> getFavouriteContacts(long deviceUid) {
        List<JyQLoveContact> list = new ArrayList<>();
        for (JyQLoveContact c : getContacts(deviceUid)) {
            // A position outside 0 to 7, such as -1, means the contact holds no favourite slot.
            if (c.getPosition() >= 0 && c.getPosition() < 8) {
                list.add(c);
            }
        }
        return list;
    }

    /** The device whose contact list came last (the device the contact screens show). */
    public static long getLastContactsDevice() {
        return lastContactsDevice;
    }

    public static JyQLoveContact findContact(long deviceUid, String contactId) {
        for (JyQLoveContact c : getContacts(deviceUid)) {
            // The first match in the sorted copy wins.
            if (c.getContactId().equals(contactId)) {
                return c;
            }
        }
        return null;
    }

    /** The contact with the given key (guid), on whichever device holds it. */
    public static JyQLoveContact findContactByKey(String guid) {
        synchronized (contacts) {
            // The loop holds the contacts lock. findContactByGuid takes the same lock again
            // through getContacts, which Java's reentrant monitors allow.
            for (Long deviceUid : contacts.keySet()) {
                JyQLoveContact contact = findContactByGuid(deviceUid, guid);
                if (contact != null) {
                    return contact;
                }
            }
        }
        return null;
    }

    static JyQLoveContact findContactByGuid(long deviceUid, String guid) {
        for (JyQLoveContact c : getContacts(deviceUid)) {
            // A null or empty guid never matches, so contacts without a guid can't be found this
            // way.
            if (guid != null && guid.length() > 0 && guid.equals(c.getGuid())) {
                return c;
            }
        }
        return null;
    }

    static JyQLoveContact findContactAt(long deviceUid, int position) {
        for (JyQLoveContact c : getContacts(deviceUid)) {
            // Returns the first contact in sort order at that position, or null if none is there.
            if (c.getPosition() == position) {
                return c;
            }
        }
        return null;
    }

    // ---- calendar reminders and big events

    public static void requestEvents(long deviceUid) {
        // Always sends lastAccessTime 0, whereas requestContacts takes it from the caller.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEBIGEVENTLIST, EVENT_BIGEVENT_LIST, deviceUid, args("lastAccessTime", 0L));
    }

    public static void addBigEvent(long deviceUid, String content, long time, int type, int contentType) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEBIGEVENTADD, EVENT_BIGEVENT_ADD, deviceUid,
                args("content", content, "time", time, "type", type, "contentType", contentType));
    }

    public static void updateBigEvent(long id, long deviceUid, String content, int type, int contentType, long time) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEBIGEVENTUPDATE, EVENT_BIGEVENT_UPDATE, deviceUid,
                args("id", id, "content", content, "type", type, "contentType", contentType, "time", time));
    }

    public static void deleteCalendarEvents(long deviceUid, List<String> ids) {
        for (String id : ids) {
            // Sends one request and one EVENT_BIGEVENT_DELETE per id; an empty list sends nothing.
            send(HttpRequestCode.HTTPREQUESTCODE_QLOVEBIGEVENTDELETE, EVENT_BIGEVENT_DELETE, deviceUid, args("id", id));
        }
    }

    public static List<JyQLoveBigEvent> getBigEvents(long deviceUid) {
        synchronized (bigEvents) {
            Map<Long, JyQLoveBigEvent> map = bigEvents.get(deviceUid);
            // Returns an unsorted copy in the order of the last list answer.
            return map == null ? new ArrayList<JyQLoveBigEvent>() : new ArrayList<>(map.values());
        }
    }

    // ---- settings

    public static void getDeviceSetting(long deviceUid) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVESETTINGSGET, EVENT_SETTINGS, deviceUid, args());
    }

    /** Sends the given settings (wire key, value) pairs. */
    public static void updateSettings(long deviceUid, Object... keyValues) {
        // The varargs go through args as alternating key and value. For example, (7, "a", 3, "b",
        // null) sends {a=3, qloveUid=7}.
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVESETTINGSUPDATE, EVENT_SETTINGS, deviceUid, args(keyValues));
    }

    public static QLoveSettingEntity getSetting(long deviceUid) {
        synchronized (settings) {
            // Returns null until a settings answer for this device has been kept.
            return settings.get(deviceUid);
        }
    }

    public static List<JyQLoveDeviceInfo> getDevices() {
        synchronized (devices) {
            // Returns a copy in the order of the last device-list answer.
            return new ArrayList<>(devices.values());
        }
    }

    // ---- music on the device (40991 list, 40992 add, 40993 favourite change)

    public static final int EVENT_MUSIC_LIST = 40991;
    public static final int EVENT_MUSIC_ADD = 40992;
    public static final int EVENT_MUSIC_FLAG = 40993;

    /**
     * Per device uid, the song list of its last music-list answer, replaced as a whole each time.
     */
    private static final Map<Long, List<JyQLoveMusic>> music = new HashMap<>();

    public static void queryMusicList(long deviceUid) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEMUSICLIST, EVENT_MUSIC_LIST, deviceUid, args());
    }

    /** Adds the songs (parallel arrays, one entry a song) to the device's music. */
    public static void addMusic(long deviceUid, long[] ids, long[] songIds, String[] names, String[] flags,
            String[] singers, String[] logos) {
        List<Object> id = new ArrayList<>(), songId = new ArrayList<>();
        // The loop is bounded by songIds.length, with ids read at the same index. Both arrays are
        // copied into lists of boxed values, like the string arrays that texts converts.
        for (int i = 0; i < songIds.length; i++) {
            id.add(ids[i]);
            songId.add(songIds[i]);
        }
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEMUSICADD, EVENT_MUSIC_ADD, deviceUid, args("id", id, "songId", songId,
                "songName", texts(names), "flag", texts(flags), "singer", texts(singers), "logo", texts(logos)));
    }

    public static void setMusicFlag(long deviceUid, long songId, String flag) {
        send(HttpRequestCode.HTTPREQUESTCODE_QLOVEMUSICFLAG, EVENT_MUSIC_FLAG, deviceUid, args("songId", songId, "flag", flag));
    }

    /** The device's songs as its last music answer gave them. */
    public static List<JyQLoveMusic> getMusicList(long deviceUid) {
        synchronized (music) {
            List<JyQLoveMusic> list = music.get(deviceUid);
            return list == null ? new ArrayList<JyQLoveMusic>() : new ArrayList<>(list);
        }
    }

    private static Object keepMusic(long deviceUid, ServerHttpResponseBaseEntity response) {
        List<JyQLoveMusic> list = ((ServerHttpResponseQLoveMusicPullListEntity) response).getMusicList();
        synchronized (music) {
            // A null list is stored as an empty one.
            music.put(deviceUid, list == null ? new ArrayList<JyQLoveMusic>() : list);
        }
        // Returns a copy, not the answer's own list.
        return getMusicList(deviceUid);
    }

    private static List<String> texts(String[] values) {
        List<String> out = new ArrayList<>();
        for (String v : values) {
            // Null becomes "" rather than being dropped, so each list keeps one entry per song and
            // indexes still line up across them.
            out.add(v == null ? "" : v);
        }
        return out;
    }

    // ---- sending

    static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Reads pairs two at a time: a trailing key without a value is ignored, and a null value
        // drops its key. For example, ("a", 1, "b", null, "c") gives {a=1}. A key that isn't a
        // String throws ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }

    static void send(HttpRequestCode code, final int eventType, final long deviceUid, Map<String, Object> params) {
        if (deviceUid != 0L) {
            // Uid 0 means the request names no device, so qloveUid is left out.
            params.put("qloveUid", deviceUid);
        }
        ServerHttpRequestBaseEntity request = new ServerHttpRequestBaseEntity(code.ordinal());
        request.setRequestParams(params);
        HttpRequestHelper.sendRequest(null, request, new ResponseCallback() {
            @Override
            public void onSuccess(ServerHttpResponseBaseEntity response) {
                if (response.getResultCode() != 0) {
                    // A failing result code posts the code and message with no data and leaves
                    // every cache untouched.
                    post(eventType, response.getResultCode(), response.getResultMsg());
                } else {
                    Object kept = keep(deviceUid, response);
                    // An Object[] from keep is spread into the event's data slots (for example the
                    // settings, then the capability report). Anything else, null included, becomes
                    // the single slot.
                    if (kept instanceof Object[]) {
                        post(eventType, 0, null, (Object[]) kept);
                    } else {
                        post(eventType, 0, null, kept);
                    }
                }
            }

            @Override
            public void onError(ServerHttpRequestBaseEntity request, int errorCode, String errorMessage) {
                // errorCode 0 becomes -1 because post decides success by result code 0, so a
                // transport failure is never reported as success.
                post(eventType, errorCode == 0 ? -1 : errorCode, errorMessage == null ? "request failed" : errorMessage);
            }
        });
    }

    /** Keeps what an answer holds for its device and gives it as the event's data. */
    static Object keep(long deviceUid, ServerHttpResponseBaseEntity response) {
        // The branch is chosen by the answer's class, first match first. Any other class keeps
        // nothing and gives null, which post receives as one null data slot.
        if (response instanceof ServerHttpResponseQLoveMusicPullListEntity) return keepMusic(deviceUid, response);
        // Groups are passed through without being cached.
        if (response instanceof ServerHttpResponseGroupFindGroupsEntity) return ((ServerHttpResponseGroupFindGroupsEntity) response).getGroups();
        if (response instanceof ServerHttpResponseQLoveContactsGetListEntity) {
            List<JyQLoveContact> list = ((ServerHttpResponseQLoveContactsGetListEntity) response).getContacts();
            synchronized (contacts) {
                // The new map replaces the device's old one completely, and lastContactsDevice
                // moves to this device even when the list is empty.
                Map<Long, JyQLoveContact> map = new LinkedHashMap<>();
                if (list != null) {
                    for (JyQLoveContact c : list) {
                        map.put(c.getId(), c);
                    }
                }
                contacts.put(deviceUid, map);
                lastContactsDevice = deviceUid;
            }
            // Returns the sorted copy rather than the answer's order.
            return getContacts(deviceUid);
        } else if (response instanceof ServerHttpResponseQLoveMobileAddEntity) {
            List<JyQLoveContact> list = ((ServerHttpResponseQLoveMobileAddEntity) response).getContacts();
            synchronized (contacts) {
                // Merges into the device's map, creating it if needed: a contact with an existing
                // id replaces the old entry, and the others stay.
                Map<Long, JyQLoveContact> map = contacts.get(deviceUid);
                if (map == null) {
                    map = new LinkedHashMap<>();
                    contacts.put(deviceUid, map);
                }
                if (list != null) {
                    for (JyQLoveContact c : list) {
                        map.put(c.getId(), c);
                    }
                }
            }
            // The event gets only the added contacts, not the whole list.
            return list;
        } else if (response instanceof ServerHttpResponseQLoveBigEventGetListEntity) {
            List<JyQLoveBigEvent> list = ((ServerHttpResponseQLoveBigEventGetListEntity) response).getBigEvents();
            // Taken before the new map replaces the old one. The loop below reduces it to the old
            // events whose id is missing from the new list. For example, old ids 1, 2, 3 and new
            // ids 2, 3, 4 leave [1].
            List<JyQLoveBigEvent> removed = getBigEvents(deviceUid);
            synchronized (bigEvents) {
                Map<Long, JyQLoveBigEvent> map = new LinkedHashMap<>();
                if (list != null) {
                    for (JyQLoveBigEvent e : list) {
                        map.put(e.getId(), e);
                    }
                }
                bigEvents.put(deviceUid, map);
                for (java.util.Iterator<JyQLoveBigEvent> it = removed.iterator(); it.hasNext(); ) {
                    if (map.containsKey(it.next().getId())) {
                        it.remove();
                    }
                }
            }
            // The list, then the events gone since the last list, then the changed ones (the
            // list holds them already): the slots the big-event list reads.
            return new Object[]{getBigEvents(deviceUid), removed, new ArrayList<JyQLoveBigEvent>()};
        } else if (response instanceof ServerHttpResponseQLoveSettingEntity) {
            QLoveSettingEntity setting = ((ServerHttpResponseQLoveSettingEntity) response).getSetting();
            synchronized (settings) {
                // The setting is stored even when the answer holds none, so getSetting can then
                // return null for a device that was asked.
                settings.put(deviceUid, setting);
            }
            // the settings, then the device's capability report
            return new Object[]{setting, ((ServerHttpResponseQLoveSettingEntity) response).getCapability()};
        } else if (response instanceof ServerHttpResponseQLoveBindFindByFamilyTypeEntity) {
            List<JyQLoveDeviceInfo> list = ((ServerHttpResponseQLoveBindFindByFamilyTypeEntity) response).getDeviceInfoList();
            synchronized (devices) {
                // Clearing first drops devices missing from the answer; the LinkedHashMap keeps
                // the answer's order.
                devices.clear();
                if (list != null) {
                    for (JyQLoveDeviceInfo d : list) {
                        devices.put(d.getUid(), d);
                    }
                }
            }
            return getDevices();
        } else if (response instanceof ServerHttpResponseQLoveInfoEntity) {
            JyQLoveDeviceInfo info = ((ServerHttpResponseQLoveInfoEntity) response).getInfo();
            if (info != null) {
                synchronized (devices) {
                    // An answer to a request that named a device uid always updates the list. One
                    // sent with uid 0 (a lookup by user code) only refreshes a device already
                    // listed, so a looked-up device outside the list stays out of it.
                    if (deviceUid != 0L || devices.containsKey(info.getUid())) {
                        devices.put(info.getUid(), info);
                    }
                }
            }
            // The info is returned for the event even when it was not stored.
            return info;
        } else if (response instanceof ServerHttpResponseQLoveTempPwdEntity) {
            return ((ServerHttpResponseQLoveTempPwdEntity) response).getTempPwd();
        }
        return null;
    }

    /** Hands a result to the screens listening for its type, in both forms they take. */
    static void post(int type, int resultCode, String message, Object... data) {
        CallEvent callEvent = new CallEvent(type);
        callEvent.setResultCode(resultCode);
        callEvent.setResultMsg(message);
        if (resultCode != 0) {
            // The error is set only on failure, so getError stays unset for successful results.
            callEvent.setError(message);
        }
        callEvent.setData(data);
        // param is the first data slot. Failures pass no data and so get null.
        callEvent.param = data.length > 0 ? data[0] : null;
        // The screens that read getEvent() switch on the type that came (0 for a failure, whose
        // message is in ret).
        callEvent.getEvent().arg1 = resultCode == 0 ? type : 0;
        callEvent.getEvent().ret = message;
        // The ErrorEvent carries only the code and message, no data.
        DeviceEvent deviceEvent = new ErrorEvent(type);
        deviceEvent.setResultCode(resultCode);
        deviceEvent.setResultMsg(message);
        // Both events go to the processor's onAck, CallEvent first. getProcessor creates the
        // processor if none exists yet.
        SessionManager.getInstance().getProcessor().onAck(callEvent);
        SessionManager.getInstance().getProcessor().onAck(deviceEvent);
    }

    static List<String> list(String... values) {
        // Arrays.asList returns a fixed-size view backed by the array, so add and remove on it
        // throw UnsupportedOperationException.
        return Arrays.asList(values);
    }
}
