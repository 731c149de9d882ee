/*
 * Plain stand-in for the app's back end: the HTTP API (account, profile, groups, invitations,
 * messages, uploads). Paths and parameters are the ones the app's request builders send; answers
 * use the envelope {"c": code, "m": text, "d": data} that the app's response entities parse.
 */
package com.obdarex.stubserver;

import com.obdarex.stubserver.StubServer.Req;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obdarex.stubserver.Store.array;
import static com.obdarex.stubserver.Store.copy;
import static com.obdarex.stubserver.Store.now;
import static com.obdarex.stubserver.Store.obj;
import static com.obdarex.stubserver.Store.put;

/** Routes one request to its handler; each answer is computed from the store. */
class Api {

    /** An unknown or ended session: the code ErrorHelper reads as a lost login. */
    static final int NOT_LOGGED_IN = 20020;
    static final int NOT_FOUND = 10004;
    static final int FORBIDDEN = 10003;
    static final int BAD_SMS_CODE = 20004;

    /** Notification content types (ctype) as GroupProcess, TaskProcessor and UserInfoProcessor read them. */
    static final int N_INVITE = 2000, N_APPLY = 2001, N_AUDITED = 2002, N_JOINED = 2004, N_LEFT = 2005,
            N_GROUP_INFO = 2006, N_MEMBERS = 2007, N_KICKED = 2011, N_USER = 3000, N_FEED_NOTIFY = 10001, N_FEED_LIST = 10010;

    final StubServer server;
    final Store store;
    final Content content;
    final Devices devices;

    Api(StubServer server) {
        this.server = server;
        this.store = server.store;
        this.content = new Content(this);
        this.devices = new Devices(this);
    }

    static JSONObject ok(Object d) {
        JSONObject o = obj("c", 0, "m", "ok");
        if (d != null) put(o, "d", d);
        return o;
    }

    static JSONObject err(int code, String msg) {
        return obj("c", code, "m", msg);
    }

    Object handle(Req r) {
        synchronized (store) {
            String p = r.path;
            if (p.equals("/config/commons")) return ok(server.config(r));
            if (p.equals("/user/sendsms")) return sendSms(r);
            if (p.equals("/user/joinin")) return join(r);
            if (p.equals("/user/qr_code")) {
                // what the scanner's invite mode reads (CaptureActivity.handleInviteQrCode)
                long uid = r.uid != 0 ? r.uid : r.lng("uid");
                return QrCode.png(obj("uid", uid, "name", store.userName(uid)).toString());
            }
            if (p.equals("/resource/incrementResourceCategories")) {
                // no sticker packs are published on the stand-in; the music catalogue's recommended songs are
                server.log("resources since " + r.lng("lastAccessTime") + " answered");
                return ok(obj("data", obj("lastAccessTime", now(), "resourceCategoryResults", recommendedSongs())));
            }
            if (p.equals("/group/tags")) return ok(array(store.tags));
            if (p.equals("/group/invite/exchange") && r.uid == 0) return inviteExchange(r);
            if (r.uid == 0 && !p.equals("/user/logout")) return err(NOT_LOGGED_IN, "未登录");
            if (p.startsWith("/user/")) return user(r);
            if (p.startsWith("/group/")) return group(r);
            if (p.equals("/msg/v2/get")) return pullMessages(r);
            if (p.startsWith("/qlove/")) return devices.handle(r);
            return content.handle(r);
        }
    }

    /**
     * The songs the music catalogue (selvanix/songs.json, which the music service's stand-in
     * answers from) recommends, as one category of song resources (type 8); a song's data names
     * its song id and singer.
     */
    private static JSONArray recommendedSongs() {
        JSONArray songs;
        try {
            songs = new JSONObject(new String(StubServer.readAll(Api.class.getClassLoader()
                    .getResourceAsStream("selvanix/songs.json")), StandardCharsets.UTF_8)).optJSONArray("songs");
        } catch (Exception e) {
            throw new IllegalStateException("selvanix/songs.json", e);
        }
        JSONArray resources = new JSONArray();
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.optJSONObject(i);
            if (!song.optBoolean("recommend")) continue;
            resources.put(obj("id", song.optLong("songId"), "pid", 8, "type", 8, "orderId", i, "name", song.optString("songName"),
                    "data", obj("songId", String.valueOf(song.optLong("songId")), "singer", song.optString("singers")).toString()));
        }
        return new JSONArray().put(obj("category", obj("id", 8, "type", 8, "name", "推荐歌曲"), "resources", resources));
    }

    // ---------------------------------------------------------------- account and profile

    private JSONObject sendSms(Req r) {
        String mobile = Store.normMobile(r.str("mobile", "phone"));
        if (mobile.length() < 6) return err(20001, "手机号码不正确");
        String code = String.format("%06d", store.random.nextInt(1000000));
        store.smsCodes.put(mobile, code);
        // No message goes to the phone: the code is only written to the server log, which is where
        // a tester reads it.
        server.log("SMS to " + mobile + ": " + code);
        return ok(obj("mobile", mobile));
    }

    private boolean checkSms(Req r, String mobile) {
        String code = r.str("smscode", "smsCode", "code", "verifyCode");
        String sent = store.smsCodes.get(mobile);
        if (sent == null || !sent.equals(code)) return false;
        store.smsCodes.remove(mobile);
        return true;
    }

    private JSONObject join(Req r) {
        String mobile = Store.normMobile(r.str("mobile", "phone"));
        if (!checkSms(r, mobile)) return err(BAD_SMS_CODE, "验证码错误");
        Long uid = store.usersByMobile.get(mobile);
        boolean isNew = uid == null;
        if (isNew) {
            uid = store.id();
            long t = now();
            store.users.put(uid, obj("uid", uid, "name", "", "type", 0, "avatar", "", "birthday", 0,
                    "area", "", "mobile", mobile, "gender", 0, "createTime", t / 1000, "updateTime", t,
                    "worldName", "", "worldAvatar", ""));
            store.usersByMobile.put(mobile, uid);
            claimMobileInvites(uid, mobile);
        }
        // an account whose profile was never filled in goes through profile creation again
        isNew = isNew || store.user(uid).optString("name").isEmpty();
        String token = store.token();
        store.sessions.put(token, uid);
        String deviceId = r.str("deviceId");
        if (deviceId == null || deviceId.isEmpty()) deviceId = "dev" + token.substring(0, 8);
        store.lastToken = token;
        return ok(obj("uid", uid, "userId", uid, "token", token, "isNew", isNew ? 1 : 0, "deviceId", deviceId));
    }

    /** Invitations sent to a number before it registered now belong to the new account. */
    private void claimMobileInvites(long uid, String mobile) {
        for (JSONObject inv : store.invites) {
            if (mobile.equals(inv.optString("mobile")) && inv.optLong("toUid") == 0) put(inv, "toUid", uid);
        }
    }

    private Object user(Req r) {
        JSONObject me = store.user(r.uid);
        switch (r.path) {
            case "/user/logout": {
                String token = r.header("token") != null ? r.header("token") : r.str("token");
                if (token == null) token = store.lastToken;
                if (token != null) endSession(token);
                return ok(null);
            }
            case "/user/drawing":
            case "/user/update":
                updateProfile(me, r);
                for (Long other : sharingGroups(r.uid)) server.socket().notifyUser(other, notice(N_USER, 0, r.uid, 0, ""));
                return ok(obj("data", me.toString(), "uid", r.uid));
            case "/user/get": {
                JSONObject u = r.has("uid") && r.lng("uid") != 0 ? store.user(r.lng("uid")) : me;
                if (u == null) return err(NOT_FOUND, "用户不存在");
                return ok(obj("data", u.toString()));
            }
            case "/user/config/get": {
                String cfg = store.userConfigs.get(r.uid);
                return ok(obj("userConfig", cfg == null ? "{}" : cfg));
            }
            case "/user/config/update": {
                JSONObject cfg;
                try {
                    cfg = new JSONObject(store.userConfigs.containsKey(r.uid) ? store.userConfigs.get(r.uid) : "{}");
                } catch (Exception e) {
                    cfg = new JSONObject();
                }
                // GroupConfig keys: isNeedCheck, notShowDetails, cfg1..cfg4 (numbers), times in seconds
                for (String k : new String[]{"isNeedCheck", "notShowDetails", "cfg1", "cfg2", "cfg3", "cfg4"}) {
                    if (r.has(k)) put(cfg, k, r.intv(k));
                }
                int t = (int) (now() / 1000);
                put(cfg, "uid", r.uid);
                if (!cfg.has("createTime")) put(cfg, "createTime", t);
                put(cfg, "updateTime", t);
                store.userConfigs.put(r.uid, cfg.toString());
                return ok(obj("userConfig", cfg.toString()));
            }
            case "/user/mobile/update": {
                String mobile = Store.normMobile(r.str("mobile"));
                if (!checkSms(r, mobile)) return err(BAD_SMS_CODE, "验证码错误");
                if (store.usersByMobile.containsKey(mobile)) return err(20005, "该手机号已注册");
                store.usersByMobile.remove(me.optString("mobile"));
                store.usersByMobile.put(mobile, r.uid);
                put(me, "mobile", mobile);
                put(me, "updateTime", now());
                return ok(obj("mobile", mobile));
            }
            case "/user/batch/info": {
                List<JSONObject> list = new ArrayList<>();
                for (String entry : r.list("uids")) { // uid_updateTime
                    JSONObject u = store.user(Long.parseLong(entry.split("_")[0]));
                    if (u != null) list.add(contactInfo(u, r.uid));
                }
                return ok(obj("list", array(list)));
            }
            case "/user/registerPushDeviceToken":
                store.pushTokens.put(r.uid, r.str("token", "deviceToken", "pushToken"));
                server.log("push token of uid " + r.uid + ": " + store.pushTokens.get(r.uid));
                return ok(null);
            default:
                return null;
        }
    }

    private void updateProfile(JSONObject me, Req r) {
        String[] texts = {"name", "avatar", "area", "province", "city", "district", "worldName", "worldAvatar"};
        for (String k : texts) {
            if (r.has(k)) put(me, k, r.str(k));
        }
        if (r.has("nickname")) put(me, "name", r.str("nickname"));
        if (r.has("gender") || r.has("sex")) put(me, "gender", r.intv("gender", "sex"));
        if (r.has("birthday")) put(me, "birthday", r.lng("birthday"));
        if (r.has("type")) put(me, "type", r.intv("type"));
        put(me, "updateTime", now());
        // members show the account's avatar and name unless they set their own in the group
        for (Map<Long, JSONObject> ms : store.members.values()) {
            JSONObject m = ms.get(me.optLong("uid"));
            if (m != null && m.optInt("avatarType") == 0) {
                put(m, "avatar", me.optString("avatar"));
                put(m, "updateDt", now());
            }
        }
    }

    /** ContactInfo keys; the number is shown only to the user or to people sharing a group that publishes it. */
    JSONObject contactInfo(JSONObject u, long viewer) {
        JSONObject c = copy(u);
        long uid = u.optLong("uid");
        boolean showMobile = uid == viewer;
        for (Long gid : store.groupsOf(uid)) {
            JSONObject m = store.member(gid, uid);
            if (store.member(gid, viewer) != null && m.optInt("publicMobile") == 1) showMobile = true;
        }
        if (!showMobile) put(c, "mobile", "");
        put(c, "gender", String.valueOf(u.optInt("gender")));
        put(c, "birthday", String.valueOf(u.optLong("birthday")));
        return c;
    }

    /** Ends a session: its token stops working and its socket connections are told so. */
    void endSession(String token) {
        store.sessions.remove(token);
        if (token.equals(store.lastToken)) store.lastToken = null;
        server.socket().dropToken(token);
    }

    // ---------------------------------------------------------------- groups

    private Object group(Req r) {
        long gid = r.lng("gid");
        JSONObject g = store.groups.get(gid);
        switch (r.path) {
            case "/group/v2/create":
                return createGroup(r);
            case "/group/findGroups": {
                // changes since the caller's last sync; a group it left, or that ended, comes with status 2
                long since = r.lng("lastAccessTime");
                // a device of the caller's lists its own groups (the device's groups screen)
                long uid = devices.ownedBy(r.lng("uid"), r.uid) ? r.lng("uid") : r.uid;
                List<JSONObject> list = new ArrayList<>();
                for (Map.Entry<Long, JSONObject> e : store.groups.entrySet()) {
                    JSONObject m = store.membersOf(e.getKey()).get(uid);
                    if (m == null || Math.max(m.optLong("updateDt"), e.getValue().optLong("updateDt")) < since) continue;
                    if (m.optInt("status") != Store.ACTIVE && since <= 0) continue;
                    list.add(groupView(e.getKey(), uid));
                }
                return ok(obj("data", array(list), "lastAccessTime", now()));
            }
            case "/group/user/findUserInvites":
                return findUserInvites(r);
            case "/group/user/batchIgnore": {
                List<Long> gids = r.longs("gids");
                for (JSONObject inv : store.invites) {
                    if (inv.optLong("toUid") == r.uid && gids.contains(inv.optLong("gid")) && inv.optInt("status") == 0) {
                        put(inv, "status", 2);
                        put(inv, "updateDt", now());
                    }
                }
                return ok(null);
            }
            case "/group/invite/exchange":
                return inviteExchange(r);
            default:
                break;
        }
        if (g == null) return err(NOT_FOUND, "群组不存在");
        JSONObject mine = store.member(gid, r.uid);
        switch (r.path) {
            case "/group/getGroupInfo":
            case "/group/getGroupExtra":
                return ok(obj("data", groupView(gid, r.uid).toString()));
            case "/group/findGroupUsers": {
                long since = r.lng("lastAccessTime");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : store.membersOf(gid).values()) {
                    if (m.optLong("updateDt") >= since || since <= 1) list.add(m);
                }
                return ok(obj("data", array(list), "lastAccessTime", now()));
            }
            case "/group/invite/apply":
                if (r.has("toUid") && r.lng("toUid") != r.uid) {
                    // the owner applies for a device of theirs, which joins as itself
                    if (!devices.ownedBy(r.lng("toUid"), r.uid)) return err(FORBIDDEN, "未绑定该设备");
                    r.uid = r.lng("toUid");
                }
                return apply(r, g);
            case "/group/invite/weixin":
            case "/group/user/confirm":
                return confirmInvite(r, g);
            default:
                break;
        }
        if (r.path.equals("/group/quitGroup") && devices.ownedBy(r.lng("uid"), r.uid)) {
            // the owner takes a device out of a group
            JSONObject device = store.member(gid, r.lng("uid"));
            return device == null ? err(NOT_FOUND, "不是群成员") : quit(r.lng("uid"), g, device);
        }
        if (mine == null) return err(FORBIDDEN, "不是群成员");
        boolean manager = mine.optInt("master") > 0;
        switch (r.path) {
            case "/group/config":
                return configGroup(r, g, mine, manager);
            case "/group/quitGroup":
                return quit(r.uid, g, mine);
            case "/group/rejectGroupUser": {
                if (!manager) return err(FORBIDDEN, "没有权限");
                JSONObject target = store.member(gid, r.lng("toUid"));
                if (target == null) return err(NOT_FOUND, "不是群成员");
                if (target.optInt("master") == 1) return err(FORBIDDEN, "没有权限");
                store.removeMember(gid, r.lng("toUid"));
                server.socket().notifyUser(r.lng("toUid"), notice(N_KICKED, 0, r.uid, gid, String.valueOf(gid)));
                notifyMembers(gid, 0, notice(N_MEMBERS, 0, r.uid, gid, ""));
                return ok(null);
            }
            case "/group/master/appoint": {
                if (mine.optInt("master") != 1) return err(FORBIDDEN, "没有权限");
                JSONObject m = store.member(gid, r.lng("uid"));
                if (m == null) return err(NOT_FOUND, "不是群成员");
                // the one master role is handed over (the app clears every member's flag, then sets it)
                for (JSONObject o : store.membersOf(gid).values()) {
                    if (o.optInt("master") != 0) {
                        put(o, "master", 0);
                        put(o, "updateDt", now());
                    }
                }
                put(m, "master", 1);
                put(m, "updateDt", now());
                put(g, "creator", r.lng("uid"));
                store.touchGroup(gid);
                notifyMembers(gid, r.uid, notice(N_MEMBERS, 0, r.uid, gid, ""));
                return ok(null);
            }
            case "/group/invite/mobile":
                invite(r.uid, g, null, r.str("mobile"), r.str("remark"));
                return ok(null);
            case "/group/invite/mobiles": {
                JSONObject statuses = new JSONObject();
                List<String> mobiles = r.list("mobiles");
                for (int i = 0; i < mobiles.size(); i++) {
                    put(statuses, String.valueOf(i), invite(r.uid, g, null, mobiles.get(i), null));
                }
                return ok(obj("data", statuses));
            }
            case "/group/invite/uid":
                return invite(r.uid, g, r.lng("uid"), null, null) == 3 ? err(NOT_FOUND, "用户不存在") : ok(null);
            case "/group/invite/uids":
                for (Long uid : r.longs("uids")) invite(r.uid, g, uid, null, null);
                return ok(null);
            case "/group/invite/code":
            case "/group/invite/code/gen": {
                String code;
                do {
                    code = String.format("%08d", store.random.nextInt(100000000));
                } while (store.inviteCodes.containsKey(code));
                long deadline = now() + 7L * 24 * 3600 * 1000;
                store.inviteCodes.put(code, obj("gid", gid, "uid", r.uid, "deadline", deadline, "type", r.intv("type")));
                // the group QR code (type 2) is a link whose "?code=" the scanner reads
                // (CaptureActivity.handleLoginCode); the other invitations carry the code itself
                String url = r.intv("type") == 2 ? server.baseUrl() + "/invite?code=" + code : code;
                return ok(obj("url", url, "code", code, "deadline", deadline));
            }
            case "/group/audit":
                return audit(r, g, manager);
            default:
                return null;
        }
    }

    private JSONObject createGroup(Req r) {
        long gid = store.id();
        long t = now();
        JSONObject g = obj("gid", gid, "name", r.str("name"), "avatar", r.str("avatar"),
                "avatarType", r.has("avatar") && !r.str("avatar").isEmpty() ? 1 : 0, "size", 0, "max", 500,
                "type", r.intv("type"), "displayNickname", 1, "noDisturb", 0, "verify", r.intv("verify"),
                "verifyType", r.intv("verifyType"), "createDt", t, "updateDt", t,
                "description", r.str("description"), "publicDiscuss", r.intv("publicDiscuss"), "status", Store.ACTIVE,
                "tagId", r.intv("c1"), "tagName", tagName(r.intv("c1")), "creator", r.uid);
        store.groups.put(gid, g);
        store.addMember(gid, r.uid, 1, null, null, 0);
        return ok(obj("gid", gid));
    }

    private String tagName(int id) {
        for (JSONObject t : store.tags) if (t.optInt("id") == id) return t.optString("name");
        return "";
    }

    /**
     * The group as the caller sees it: its own notification settings folded in; status 2 where it
     * is not (or no longer) the caller's group, which the app then keeps out of the caller's list.
     */
    JSONObject groupView(long gid, long viewer) {
        JSONObject g = copy(store.groups.get(gid));
        JSONObject m = store.member(gid, viewer);
        if (m != null) {
            put(g, "noDisturb", m.optInt("chatNotify", 1) == 0 ? 1 : 0);
            put(g, "master", m.optInt("master"));
        } else {
            put(g, "status", Store.GONE);
        }
        return g;
    }

    private JSONObject configGroup(Req r, JSONObject g, JSONObject mine, boolean manager) {
        int type = r.intv("type");
        long gid = g.optLong("gid");
        // 1, 2, 3, 7, 8, 15, 16 change the group itself; the rest are the caller's own settings
        boolean groupWide = type == 1 || type == 2 || type == 3 || type == 7 || type == 8 || type == 15 || type == 16;
        if (groupWide && !manager) return err(FORBIDDEN, "没有权限");
        switch (type) {
            case 7: put(g, "name", r.str("name")); break;
            case 1: put(g, "displayNickname", r.intv("displayNickname")); break;
            case 2: put(g, "avatarType", r.intv("avatarType")); put(g, "avatar", r.str("avatar")); break;
            case 3: put(g, "max", r.intv("max")); break;
            case 8: put(g, "verify", r.intv("verify")); break;
            case 15: put(g, "description", r.str("description")); break;
            case 16: put(g, "publicDiscuss", r.intv("publicDiscuss")); break;
            case 4: put(mine, "nickname", r.str("nickname")); break;
            case 5: put(mine, "chatNotify", r.intv("noDisturb") == 1 ? 0 : 1); break;
            case 9: put(mine, "publicBirthday", r.intv("publicBirthday")); break;
            case 10: put(mine, "publicMobile", r.intv("publicMobile")); break;
            case 11: put(mine, "feedNotify", r.intv("feedNotify")); break;
            case 12: put(mine, "chatNotify", r.intv("chatNotify")); break;
            case 13: put(mine, "avatar", r.str("userAvatar")); put(mine, "avatarType", r.intv("userAvatarType")); break;
            default: return err(10002, "未知设置");
        }
        put(mine, "updateDt", now());
        put(g, "updateDt", now());
        if (groupWide) {
            for (Long uid : store.activeMembers(gid)) {
                if (uid != r.uid) server.socket().notifyUser(uid, notice(N_GROUP_INFO, 0, r.uid, gid, String.valueOf(type)));
            }
        }
        return ok(null);
    }

    /** Leaving: the owner's place passes to a manager, else the longest member; the last one ends the group. */
    private JSONObject quit(long uid, JSONObject g, JSONObject mine) {
        long gid = g.optLong("gid");
        store.removeMember(gid, uid);
        long main = 0;
        List<Long> left = store.activeMembers(gid);
        if (left.isEmpty()) {
            put(g, "status", Store.GONE);
        } else if (mine.optInt("master") == 1) {
            main = left.get(0);
            put(store.member(gid, main), "master", 1);
            put(store.member(gid, main), "updateDt", now());
            put(g, "creator", main);
        } else {
            for (Long m : left) if (store.member(gid, m).optInt("master") == 1) main = m;
        }
        store.touchGroup(gid);
        notifyMembers(gid, uid, notice(N_LEFT, 0, uid, gid, ""));
        return ok(obj("main", main));
    }

    /** Records an invitation; answers 1 invited, 2 already a member, 3 unknown user. */
    private int invite(long from, JSONObject g, Long toUid, String mobile, String remark) {
        long gid = g.optLong("gid");
        if (toUid == null) {
            mobile = Store.normMobile(mobile);
            toUid = store.usersByMobile.get(mobile);
            if (toUid == null) toUid = 0L;
        } else if (store.user(toUid) == null) {
            return 3;
        }
        if (toUid != 0 && store.member(gid, toUid) != null) return 2;
        if (toUid != 0 && devices.ownedBy(toUid, from)) {
            // a QLove device has no one to answer; its owner's invitation puts it in the group
            store.addMember(gid, toUid, 0, null, null, 0);
            notifyMembers(gid, toUid, notice(N_MEMBERS, 0, toUid, gid, ""));
            return 1;
        }
        for (JSONObject old : store.invites) {
            boolean same = toUid != 0 ? old.optLong("toUid") == toUid : mobile.equals(old.optString("mobile"));
            if (old.optLong("gid") == gid && same && old.optInt("status") == 0) {
                put(old, "uid", from);
                put(old, "inviteUserName", store.userName(from));
                put(old, "updateDt", now());
                if (toUid != 0) server.socket().notifyUser(toUid, notice(N_INVITE, 0, from, gid, ""));
                return 1;
            }
        }
        JSONObject inv = invitation(from, g, toUid);
        put(inv, "remark", remark);
        if (toUid == 0) {
            put(inv, "mobile", mobile);
            server.log("invitation SMS to " + mobile + " for group " + gid);
        }
        store.invites.add(inv);
        if (toUid != 0) server.socket().notifyUser(toUid, notice(N_INVITE, 0, from, gid, ""));
        return 1;
    }

    private JSONObject invitation(long from, JSONObject g, long toUid) {
        long t = now();
        return obj("gid", g.optLong("gid"), "uid", from, "toUid", toUid, "status", 0, "groupName", g.optString("name"),
                "size", g.optInt("size"), "avatarType", g.optInt("avatarType"), "avatar", g.optString("avatar"),
                "inviteUserName", store.userName(from), "verify", g.optInt("verify"), "verifyType", g.optInt("verifyType"),
                "createDt", t, "updateDt", t);
    }

    private JSONObject findUserInvites(Req r) {
        long inviteLat = r.lng("inviteLat");
        long auditLat = r.lng("auditLat");
        List<JSONObject> invites = new ArrayList<>();
        for (JSONObject inv : store.invites) {
            if (inv.optLong("toUid") == r.uid && inv.optLong("updateDt") > inviteLat) invites.add(inv);
        }
        List<JSONObject> audits = new ArrayList<>();
        for (JSONObject a : store.audits) {
            JSONObject m = store.member(a.optLong("gid"), r.uid);
            boolean mine = m != null && m.optInt("master") > 0;
            if (mine && a.optLong("updateMs") > auditLat) audits.add(a);
        }
        return ok(obj("inviteLat", now(), "auditLat", now(), "invites", array(invites), "audits", array(audits)));
    }

    /**
     * Accepting an invitation (or a WeChat link): join at once, or, in a group that verifies, wait
     * for a manager when a plain member invited. Answers the invitation's new state as the app
     * reads it: 3 joined, 1 waiting for a manager, 2 declined.
     */
    private JSONObject confirmInvite(Req r, JSONObject g) {
        long gid = g.optLong("gid");
        long inviter = r.lng("uid");
        boolean accept = !r.has("confirm") || r.intv("confirm") == 1;
        JSONObject found = null;
        for (JSONObject inv : store.invites) {
            if (inv.optLong("gid") == gid && inv.optLong("toUid") == r.uid && inv.optInt("status") == 0
                    && (inviter == 0 || inviter == r.uid || inv.optLong("uid") == inviter)) {
                found = inv;
            }
        }
        if (found == null && !r.path.endsWith("weixin")) return err(NOT_FOUND, "邀请不存在");
        if (!accept) {
            setInvite(gid, r.uid, 2);
            return ok(obj("inviteStatus", 2));
        }
        if (store.member(gid, r.uid) != null) {
            setInvite(gid, r.uid, 3);
            return ok(obj("inviteStatus", 3));
        }
        if (found != null) inviter = found.optLong("uid");
        JSONObject invitedBy = store.member(gid, inviter);
        if (g.optInt("verify") != 0 && (invitedBy == null || invitedBy.optInt("master") == 0)) {
            addAudit(r, g, inviter);
            return ok(obj("inviteStatus", 1));
        }
        setInvite(gid, r.uid, 3);
        join(r, gid);
        return ok(obj("inviteStatus", 3));
    }

    /**
     * Sets the state of the user's invitations to a group (GroupRequest: 0 waiting for an answer,
     * 1 waiting for a manager, 4 refused, 2 declined, 3 joined).
     */
    private void setInvite(long gid, long uid, int status) {
        for (JSONObject inv : store.invites) {
            if (inv.optLong("gid") == gid && inv.optLong("toUid") == uid && inv.optInt("status") != 2 && inv.optInt("status") != 3) {
                put(inv, "status", status);
                put(inv, "updateDt", now());
            }
        }
    }

    private void join(Req r, long gid) {
        JSONObject m = store.addMember(gid, r.uid, 0, r.str("nickname"), r.str("avatar"), r.intv("avatarType"));
        if (r.has("publicBirthday")) put(m, "publicBirthday", r.intv("publicBirthday"));
        if (r.has("publicMobile")) put(m, "publicMobile", r.intv("publicMobile"));
        for (Long uid : store.activeMembers(gid)) {
            if (uid != r.uid) server.socket().notifyUser(uid, notice(N_MEMBERS, 0, r.uid, gid, ""));
        }
    }

    private JSONObject apply(Req r, JSONObject g) {
        long gid = g.optLong("gid");
        if (store.member(gid, r.uid) != null) return ok(obj("inviteStatus", 3));
        if (g.optInt("verify") == 1) {
            addAudit(r, g, 0);
            return ok(obj("inviteStatus", 1));
        }
        setInvite(gid, r.uid, 3);
        join(r, gid);
        // joined at once: the applicant is told as when a manager lets it in
        server.socket().notifyUser(r.uid, notice(N_JOINED, 0, r.uid, gid, ""));
        return ok(obj("inviteStatus", 3));
    }

    /**
     * A join request for the managers (GroupInvitation: uid the inviter or the applicant, toUid the
     * applicant, status 0 until answered); the applicant's own invitation shows it waiting (1).
     */
    private void addAudit(Req r, JSONObject g, long inviter) {
        long gid = g.optLong("gid");
        long t = now();
        long from = inviter != 0 ? inviter : r.uid;
        for (JSONObject old : store.audits) {
            if (old.optLong("gid") == gid && old.optLong("toUid") == r.uid && old.optInt("status") == 0) {
                put(old, "status", 3);
                put(old, "updateMs", t);
            }
        }
        JSONObject a = obj("pid", store.id(), "gid", gid, "uid", from, "toUid", r.uid, "status", 0,
                "verifyType", g.optInt("verifyType"), "groupName", g.optString("name"),
                "inviteUserName", store.userName(r.uid),
                "avatarType", g.optInt("avatarType"), "avatar", g.optString("avatar"),
                "createDt", (int) (t / 1000), "updateDt", (int) (t / 1000), "updateMs", t,
                "content", r.str("content"), "nickname", r.str("nickname"), "memberAvatar", r.str("avatar"),
                "memberAvatarType", r.intv("avatarType"), "publicBirthday", r.intv("publicBirthday"),
                "publicMobile", r.intv("publicMobile"));
        store.audits.add(a);
        boolean hasInvite = false;
        for (JSONObject inv : store.invites) {
            if (inv.optLong("gid") == gid && inv.optLong("toUid") == r.uid && inv.optInt("status") != 2 && inv.optInt("status") != 3) {
                hasInvite = true;
            }
        }
        if (hasInvite) {
            setInvite(gid, r.uid, 1);
        } else {
            JSONObject inv = invitation(from, g, r.uid);
            put(inv, "status", 1);
            store.invites.add(inv);
        }
        for (Long uid : store.activeMembers(gid)) {
            if (store.member(gid, uid).optInt("master") > 0) server.socket().notifyUser(uid, notice(N_APPLY, 0, r.uid, gid, ""));
        }
    }

    /** A manager approves (status 1) or refuses (status 2) a join request. */
    private JSONObject audit(Req r, JSONObject g, boolean manager) {
        if (!manager) return err(FORBIDDEN, "没有权限");
        long pid = r.lng("pid");
        long gid = g.optLong("gid");
        for (JSONObject a : store.audits) {
            if (a.optInt("status") != 0 || a.optLong("gid") != gid) continue;
            if (pid != 0 ? a.optLong("pid") != pid : a.optLong("toUid") != r.lng("toUid")) continue;
            int status = r.intv("status") == 1 ? 1 : 2;
            long t = now();
            long applicant = a.optLong("toUid");
            put(a, "status", status);
            put(a, "updateDt", (int) (t / 1000));
            put(a, "updateMs", t);
            if (status == 1) {
                JSONObject m = store.addMember(gid, applicant, 0, a.optString("nickname"),
                        a.optString("memberAvatar"), a.optInt("memberAvatarType"));
                put(m, "publicBirthday", a.optInt("publicBirthday"));
                put(m, "publicMobile", a.optInt("publicMobile"));
                setInvite(gid, applicant, 3);
                notifyMembers(gid, applicant, notice(N_MEMBERS, 0, applicant, gid, ""));
            } else {
                setInvite(gid, applicant, 4);
            }
            server.socket().notifyUser(applicant, notice(status == 1 ? N_JOINED : N_AUDITED, 0, r.uid, gid, ""));
            return ok(null);
        }
        return err(NOT_FOUND, "申请不存在");
    }

    private JSONObject inviteExchange(Req r) {
        JSONObject code = store.inviteCodes.get(r.str("code"));
        if (code == null || code.optLong("deadline") < now()) return err(20010, "邀请码无效");
        long gid = code.optLong("gid");
        JSONObject g = store.groups.get(gid);
        if (g == null || g.optInt("status") != Store.ACTIVE) return err(NOT_FOUND, "群组不存在");
        // an exchanged code stands for an invitation from its maker
        if (r.uid != 0 && store.member(gid, r.uid) == null) invite(code.optLong("uid"), g, r.uid, null, null);
        int status = r.uid != 0 && store.member(gid, r.uid) != null ? 1 : 0;
        return ok(obj("gid", gid, "groupId", gid, "name", g.optString("name"), "groupName", g.optString("name"),
                "avatar", g.optString("avatar"), "groupAvatar", g.optString("avatar"), "avatarType", g.optInt("avatarType"),
                "type", g.optInt("type"), "groupType", g.optInt("type"), "size", g.optInt("size"), "memberCount", g.optInt("size"),
                "description", g.optString("description"), "groupDesc", g.optString("description"), "desc", g.optString("description"),
                "member_count", g.optInt("size"),
                "verify", g.optInt("verify"), "status", status, "uid", code.optLong("uid"),
                "inviteUserName", store.userName(code.optLong("uid"))));
    }

    /** Pushes a notification to every active member of the group except one. */
    void notifyMembers(long gid, long except, JSONObject notice) {
        for (Long uid : store.activeMembers(gid)) if (uid != except) server.socket().notifyUser(uid, notice);
    }

    /** Everyone who shares a group with the user. */
    private java.util.Set<Long> sharingGroups(long uid) {
        java.util.Set<Long> out = new java.util.LinkedHashSet<>();
        for (Long gid : store.groupsOf(uid)) out.addAll(store.activeMembers(gid));
        out.remove(uid);
        return out;
    }

    /** Socket notification body (NotificationResponse: t 25, d.msg with ctype, ntype, cdate, data, from, gid). */
    static JSONObject notice(int ctype, int ntype, long from, long gid, String data) {
        return obj("ctype", ctype, "ntype", ntype, "cdate", now(), "data", data, "from", from, "gid", gid);
    }

    // ---------------------------------------------------------------- messages

    /** Who receives a message: every member of the group, or the two ends of a private chat. */
    List<Long> recipients(JSONObject msg) {
        List<Long> out = new ArrayList<>();
        if (msg.optInt("to_type") == 1) {
            long gid = msg.optLong("gid") != 0 ? msg.optLong("gid") : msg.optLong("to_id");
            out.addAll(store.activeMembers(gid));
        } else {
            out.add(msg.optLong("to_id"));
            out.add(msg.optLong("source"));
        }
        return out;
    }

    /** Stores a chat message sent over the socket and gives it its server sequence and time. */
    JSONObject storeMessage(long uid, JSONObject d) {
        JSONObject msg = copy(d);
        long t = now();
        put(msg, "msg_seq", store.messages.size() + 1);
        put(msg, "source", uid);
        put(msg, "insert_time", t);
        put(msg, "update_time", t);
        if (msg.optInt("to_type") == 1 && msg.optLong("gid") == 0) put(msg, "gid", msg.optLong("to_id"));
        store.messages.add(msg);
        return msg;
    }

    private JSONObject pullMessages(Req r) {
        long from = r.lng("timestamp");
        int limit = r.intv("limit") > 0 ? r.intv("limit") : 100;
        List<JSONObject> out = new ArrayList<>();
        long last = from;
        for (JSONObject m : store.messages) {
            if (m.optLong("msg_seq") <= from || m.optLong("source") == r.uid && m.optInt("to_type") != 1) continue;
            if (!recipients(m).contains(r.uid) || m.optLong("source") == r.uid) continue;
            JSONObject copy = copy(m);
            copy.remove("ci");
            out.add(copy);
            last = m.optLong("msg_seq");
            if (out.size() >= limit) break;
        }
        return ok(obj("res", obj("lastpos", last, "limit", limit, "msgs", array(out))));
    }

    // ---------------------------------------------------------------- upload

    /** Multipart upload: keeps the file's bytes and answers its download path in d.u. */
    JSONObject upload(String path, HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String token = ex.getRequestHeaders().getFirst("token");
        synchronized (store) {
            if (token != null && store.uidOfToken(token) == 0) return err(NOT_LOGGED_IN, "未登录");
        }
        if (type == null || !type.contains("boundary=")) return err(10002, "不是文件上传");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (start < 0 || headEnd < 0) return err(10002, "不是文件上传");
        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
        if (end < 0) end = body.length;
        byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
        String name = "file";
        int fn = head.indexOf("filename=\"");
        if (fn >= 0) name = head.substring(fn + 10, head.indexOf('"', fn + 10));
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
        String dir = path.endsWith("/aupload.do") ? "/a/" : path.endsWith("/vupload.do") || path.endsWith("/tupload.do") ? "/v/"
                : path.endsWith("/video/upload.do") ? "/vd/" : "/i/";
        synchronized (store) {
            String u = dir + store.id() + ext;
            store.files.put(u, data);
            server.log("upload " + data.length + " bytes -> " + u);
            return ok(obj("u", u, "size", data.length));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static List<Long> keys(Iterator<String> it) {
        List<Long> out = new ArrayList<>();
        while (it.hasNext()) out.add(Long.parseLong(it.next()));
        return out;
    }
}
