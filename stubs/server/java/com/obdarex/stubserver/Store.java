/*
 * Plain stand-in for the app's back end: the in-memory store behind StubServer. Records are kept
 * as JSON objects under the keys that the app's response entities read, so answers are built from
 * what the requests stored.
 */
package com.obdarex.stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** All data of the stand-in; callers hold its monitor while they read or change it. */
class Store {

    final SecureRandom random = new SecureRandom();
    private long seq = 10000;

    final Map<Long, JSONObject> users = new LinkedHashMap<>();
    final Map<String, Long> usersByMobile = new HashMap<>();
    final Map<String, Long> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /**
     * The latest login's token. Requests whose code is sent without auth headers
     * (HttpRequestInfo.isAuthRequired false, e.g. /group/findGroups) carry no token and count as
     * this session's.
     */
    String lastToken;
    final Map<Long, String> userConfigs = new HashMap<>();
    final Map<Long, String> pushTokens = new HashMap<>();

    final Map<Long, JSONObject> groups = new LinkedHashMap<>();
    final Map<Long, Map<Long, JSONObject>> members = new HashMap<>();
    /** Invitations (GroupRequest keys); "mobile" marks one for a number not yet registered. */
    final List<JSONObject> invites = new ArrayList<>();
    /** Join requests awaiting a manager (GroupInvitation keys). */
    final List<JSONObject> audits = new ArrayList<>();
    final Map<String, JSONObject> inviteCodes = new HashMap<>();
    final List<JSONObject> tags = new ArrayList<>();

    final List<JSONObject> messages = new ArrayList<>();
    final Map<Long, List<JSONObject>> favorites = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();

    final Map<Long, JSONObject> feeds = new LinkedHashMap<>();
    final List<JSONObject> notifies = new ArrayList<>();
    final List<JSONObject> reports = new ArrayList<>();
    final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    final Map<Long, JSONObject> photos = new LinkedHashMap<>();
    final Map<Long, JSONObject> imgTags = new LinkedHashMap<>();
    final Map<Long, List<Long>> follows = new HashMap<>();
    /** QLove devices by device number (devID). */
    final Map<String, JSONObject> devices = new LinkedHashMap<>();
    final Map<String, Integer> searchWords = new HashMap<>();

    /** Published client version; the cs answer flags an upgrade when it is above the caller's. */
    final JSONObject upgrade = new JSONObject();

    Store() {
        String[] names = {"家庭", "同学", "朋友", "兴趣", "同事"};
        for (int i = 0; i < names.length; i++) {
            JSONObject t = new JSONObject();
            put(t, "id", i + 1);
            put(t, "name", names[i]);
            tags.add(t);
        }
        put(upgrade, "versionCode", 0);
        put(upgrade, "appVersion", "");
        put(upgrade, "upgradePolicy", 0);
    }

    long id() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String normMobile(String mobile) {
        return mobile == null ? "" : mobile.replaceAll("[\\s-]", "");
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    long uidOfToken(String token) {
        Long uid = token == null ? null : sessions.get(token);
        return uid == null ? 0 : uid;
    }

    JSONObject user(long uid) {
        return users.get(uid);
    }

    String userName(long uid) {
        JSONObject u = users.get(uid);
        return u == null ? "" : u.optString("name");
    }

    Map<Long, JSONObject> membersOf(long gid) {
        Map<Long, JSONObject> m = members.get(gid);
        if (m == null) {
            m = new LinkedHashMap<>();
            members.put(gid, m);
        }
        return m;
    }

    /** Status of groups and members as the app reads it: 2 marks a deleted group or a member gone. */
    static final int ACTIVE = 1, GONE = 2;

    /** The active membership of uid in gid, or null. */
    JSONObject member(long gid, long uid) {
        JSONObject m = membersOf(gid).get(uid);
        return m != null && m.optInt("status") == ACTIVE ? m : null;
    }

    List<Long> activeMembers(long gid) {
        List<Long> out = new ArrayList<>();
        for (JSONObject m : membersOf(gid).values()) {
            if (m.optInt("status") == ACTIVE) out.add(m.optLong("uid"));
        }
        return out;
    }

    List<Long> groupsOf(long uid) {
        List<Long> out = new ArrayList<>();
        for (Long gid : groups.keySet()) {
            if (member(gid, uid) != null && groups.get(gid).optInt("status") == ACTIVE) out.add(gid);
        }
        return out;
    }

    /** Adds (or re-activates) a member and keeps the group's size in step. */
    JSONObject addMember(long gid, long uid, int master, String nickname, String avatar, int avatarType) {
        JSONObject u = users.get(uid);
        JSONObject m = membersOf(gid).get(uid);
        long t = now();
        if (m == null) {
            m = new JSONObject();
            put(m, "createDt", t);
            membersOf(gid).put(uid, m);
        }
        put(m, "uid", uid);
        put(m, "gid", gid);
        put(m, "master", master);
        put(m, "nickname", nickname != null && !nickname.isEmpty() ? nickname : u == null ? "" : u.optString("name"));
        put(m, "avatar", avatar != null && !avatar.isEmpty() ? avatar : u == null ? "" : u.optString("avatar"));
        put(m, "avatarType", avatarType);
        put(m, "feedNotify", m.optInt("feedNotify", 1));
        put(m, "chatNotify", m.optInt("chatNotify", 1));
        put(m, "publicBirthday", m.optInt("publicBirthday", 1));
        put(m, "publicMobile", m.optInt("publicMobile", 1));
        put(m, "status", ACTIVE);
        put(m, "updateDt", t);
        touchGroup(gid);
        return m;
    }

    void removeMember(long gid, long uid) {
        JSONObject m = membersOf(gid).get(uid);
        if (m != null) {
            put(m, "status", GONE);
            put(m, "updateDt", now());
        }
        touchGroup(gid);
    }

    void touchGroup(long gid) {
        JSONObject g = groups.get(gid);
        if (g != null) {
            put(g, "size", activeMembers(gid).size());
            put(g, "updateDt", now());
        }
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v == null ? "" : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONArray array(Iterable<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) a.put(o);
        return a;
    }
}
