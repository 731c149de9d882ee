/*
 * Plain stand-in for the app's back end: feeds (posts, comments, praises, votes, schedules,
 * notifications, shares), group albums and photos with their tags, favourites, and the world
 * (follow lists, search, rankings, followed and featured feeds, recommendations, topics). Keys are the ones the app's
 * NewsItem, GroupNews, GroupAlbum, JyGroupAlbumPhoto, FavoriteItem and Group* entities read.
 */
package com.obdarex.stubserver;

import com.obdarex.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

/** Handlers for the content requests. */
class Content {

    /** Notification kinds as the feed notification list shows them. */
    static final int N_COMMENT = 1, N_REPLY = 2, N_PRAISE = 3, N_VOTE = 4, N_ALBUMTAG = 5, N_SCHEDULE = 6;

    final Api api;
    final Store store;

    Content(Api api) {
        this.api = api;
        this.store = api.store;
    }

    Object handle(Req r) {
        String p = r.path;
        if (p.startsWith("/topic/") || p.startsWith("/world/recommend")) return discover(r);
        if (p.startsWith("/world/") || p.equals("/feed/featured") || p.equals("/feed/news/follows") || p.equals("/feed/world/notify")) {
            return world(r);
        }
        if (p.startsWith("/msg/favor/")) return favorites(r);
        switch (p) {
            case "/feed/unread": return unread(r);
            case "/feed/notify/getAll": return notifies(r, 0, 0, 0, 1000);
            case "/feed/news/share": return share(r);
            default: break;
        }
        long gid = r.lng("gid");
        if (p.equals("/feed/news/add")) return publish(r, r.longs("gid"), r.str("news_json"), null);
        if (store.groups.get(gid) == null) return err(NOT_FOUND, "群组不存在");
        JSONObject mine = store.member(gid, r.uid);
        // outsiders may read an open group or one they follow, and join the discussion
        // (comments, praises) of an open group that allows it
        boolean open = store.groups.get(gid).optInt("verifyType") == OPEN;
        boolean discuss = open && store.groups.get(gid).optInt("publicDiscuss") == 1;
        boolean read = open || following(r.uid, gid);
        boolean outsider = p.equals("/feed/news/pull") || p.equals("/feed/news/getPrev") || p.equals("/feed/news/detail")
                || p.equals("/feed/news/userpull") ? read
                : discuss && (p.equals("/feed/comment/add") || p.equals("/feed/comment/delete") || p.equals("/feed/praise/add"));
        if (mine == null && !outsider) return err(FORBIDDEN, "不是群成员");
        if (p.startsWith("/feed/album/") || p.startsWith("/feed/photo/") || p.startsWith("/feed/imgtag/")
                || p.equals("/feed/news/addImgNews")) {
            return album(r, gid);
        }
        return feed(r, gid);
    }

    // ---------------------------------------------------------------- feeds

    private Object publish(Req r, List<Long> gids, String newsJson, List<Long> imgIds) {
        JSONObject body = json(newsJson);
        JSONArray parts = body.optJSONArray("cont");
        if (parts == null) parts = new JSONArray();
        List<JSONObject> made = new ArrayList<>();
        for (Long gid : gids) {
            if (store.member(gid, r.uid) == null) return err(FORBIDDEN, "不是群成员");
        }
        for (Long gid : gids) {
            long id = store.id();
            long t = now();
            JSONArray own = new JSONArray();
            for (int i = 0; i < parts.length(); i++) {
                JSONObject part = copy(parts.optJSONObject(i));
                if (part.optInt("type") == 7) numberVoteOptions(part, t);
                if (part.optInt("type") == 6) put(part, "id", store.id());
                if (part.optInt("type") == 2) keepPictures(part, gid, r.uid, id, t);
                own.put(part);
            }
            JSONObject f = obj("news_id", id, "gid", gid, "uid", r.uid, "cont", own, "address", r.str("address"),
                    "longitude", r.dbl("longitude"),
                    "latitude", r.dbl("latitude"),
                    "at_uids", r.str("at_uids"), "insert_time", t, "is_del", 0, "comments", new JSONArray(),
                    "praises", new JSONObject(), "votes", new JSONObject(), "agree", new JSONArray(),
                    "refuse", new JSONArray(), "view_count", 0);
            store.feeds.put(id, f);
            if (imgIds != null) {
                for (Long pid : imgIds) {
                    JSONObject photo = store.photos.get(pid);
                    if (photo != null) put(photo, "news_id", id);
                }
            }
            for (int i = 0; i < own.length(); i++) {
                int type = own.optJSONObject(i).optInt("type");
                if (type == 7 || type == 6) {
                    for (Long uid : store.activeMembers(gid)) {
                        if (uid != r.uid) notify(gid, id, r.uid, uid, type == 7 ? N_VOTE : N_SCHEDULE, own.optJSONObject(i).optString("title"));
                    }
                }
            }
            made.add(f);
            api.notifyMembers(gid, r.uid, Api.notice(Api.N_FEED_LIST, 0, r.uid, gid, String.valueOf(id)));
        }
        if (made.isEmpty()) return err(10002, "没有群组");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : made) list.add(obj("gid", f.optLong("gid"), "news_id", f.optLong("news_id"), "insert_time", f.optLong("insert_time")));
        JSONObject first = made.get(0);
        return ok(obj("gid", first.optLong("gid"), "res", view(first, r.uid), "res_list", array(list)));
    }

    /** A post's pictures become the group's photos: each one without an id gets its photo's (img_id). */
    private void keepPictures(JSONObject album, long gid, long uid, long newsId, long t) {
        JSONArray imgs = album.optJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            JSONObject img = imgs.optJSONObject(i);
            if (img.optLong("img_id") != 0) continue;
            long pid = store.id();
            put(img, "img_id", pid);
            store.photos.put(pid, obj("photo_id", pid, "album_id", album.optLong("album_id"), "gid", gid, "uid", uid,
                    "news_id", newsId, "photo_url", img.optString("img_url"), "status", 0, "size", img.optString("img_size"),
                    "create_time", t, "tag_nums", 0));
        }
    }

    private void numberVoteOptions(JSONObject vote, long t) {
        put(vote, "id", store.id());
        put(vote, "create_time", t);
        JSONArray opts = vote.optJSONArray("options");
        if (opts == null) opts = new JSONArray();
        for (int i = 0; i < opts.length(); i++) {
            JSONObject o = opts.optJSONObject(i);
            put(o, "id", store.id());
            put(o, "order_id", i + 1);
            put(o, "result", 0);
        }
        put(vote, "options", opts);
    }

    /** A post as the viewer sees it (NewsItem keys); cont carries its parts and its comments. */
    JSONObject view(JSONObject f, long viewer) {
        long gid = f.optLong("gid");
        JSONObject g = store.groups.get(gid);
        JSONObject author = store.user(f.optLong("uid"));
        JSONObject m = store.membersOf(gid).get(f.optLong("uid"));
        JSONObject praises = f.optJSONObject("praises");
        long praiseNums = 0;
        for (java.util.Iterator<String> it = praises.keys(); it.hasNext(); ) praiseNums += praises.optLong(it.next());
        JSONArray comments = f.optJSONArray("comments");
        JSONArray parts = new JSONArray();
        JSONArray own = f.optJSONArray("cont");
        List<Long> myVotes = new ArrayList<>();
        for (int i = 0; i < own.length(); i++) {
            JSONObject part = copy(own.optJSONObject(i));
            if (part.optInt("type") == 7) {
                JSONObject votes = f.optJSONObject("votes");
                JSONArray opts = part.optJSONArray("options");
                Set<Long> voters = new LinkedHashSet<>();
                for (int k = 0; opts != null && k < opts.length(); k++) {
                    JSONObject o = opts.optJSONObject(k);
                    JSONArray who = votes.optJSONArray(String.valueOf(o.optInt("order_id")));
                    put(o, "result", who == null ? 0 : who.length());
                    for (int j = 0; who != null && j < who.length(); j++) {
                        voters.add(who.optLong(j));
                        if (who.optLong(j) == viewer) myVotes.add((long) o.optInt("order_id"));
                    }
                }
                put(part, "user_nums", voters.size());
            }
            parts.put(part);
        }
        int mySchedule = contains(f.optJSONArray("agree"), viewer) ? 1 : contains(f.optJSONArray("refuse"), viewer) ? 2 : 0;
        JSONObject v = obj("news_id", f.optLong("news_id"), "gid", gid, "uid", f.optLong("uid"),
                "comment_nums", comments.length(), "praise_nums", praiseNums,
                "schedule_agree_nums", f.optJSONArray("agree").length(), "schedule_refuse_nums", f.optJSONArray("refuse").length(),
                "user_schedule_result", mySchedule, "user_vote_result", array(myVotes),
                "address", f.optString("address"), "longitude", f.optDouble("longitude", 0), "latitude", f.optDouble("latitude", 0),
                "at_uids", f.optString("at_uids"), "insert_time", f.optLong("insert_time"), "is_del", f.optInt("is_del"),
                "is_comment", commented(comments, viewer) ? 1 : 0, "is_praise", praises.has(String.valueOf(viewer)) ? 1 : 0,
                "nick", m != null && !m.optString("nickname").isEmpty() ? m.optString("nickname") : author == null ? "" : author.optString("name"),
                "avatar", m != null ? m.optString("avatar") : author == null ? "" : author.optString("avatar"),
                "user_enter_group_time", m == null ? 0 : m.optLong("createDt"),
                "share_from_gid", f.optLong("share_from_gid"), "share_from_gname", f.optString("share_from_gname"),
                "share_source_gid", f.optLong("share_source_gid"), "share_source_news_id", f.optLong("share_source_news_id"),
                "share_time", f.optLong("share_time"), "group_name", g == null ? "" : g.optString("name"),
                "public_discuss", g == null ? 0 : g.optInt("publicDiscuss"), "view_count", f.optInt("view_count"),
                "cont", obj("cont", parts, "comments", comments).toString());
        return v;
    }

    private static boolean contains(JSONArray a, long v) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optLong(i) == v) return true;
        return false;
    }

    private static boolean commented(JSONArray comments, long uid) {
        for (int i = 0; i < comments.length(); i++) if (comments.optJSONObject(i).optLong("uid") == uid) return true;
        return false;
    }

    private List<JSONObject> feedsOf(long gid, long uid, long before, long after, int size) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = new ArrayList<>(store.feeds.values());
        Collections.reverse(all);
        for (JSONObject f : all) {
            if (f.optInt("is_del") == 1 || (gid != 0 && f.optLong("gid") != gid) || (uid != 0 && f.optLong("uid") != uid)) continue;
            long t = f.optLong("insert_time");
            if ((before > 0 && t >= before) || t <= after) continue;
            out.add(f);
            if (size > 0 && out.size() >= size) break;
        }
        return out;
    }

    private JSONArray views(List<JSONObject> feeds, long viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject f : feeds) a.put(view(f, viewer));
        return a;
    }

    private Object feed(Req r, long gid) {
        JSONObject g = store.groups.get(gid);
        int size = r.intv("size") > 0 ? r.intv("size") : 20;
        if (r.path.equals("/feed/news/pull") || r.path.equals("/feed/news/getPrev") || r.path.equals("/feed/news/userpull")) {
            long time = r.lng("time");
            boolean older = !r.path.equals("/feed/news/pull");
            List<JSONObject> list = feedsOf(gid, r.path.endsWith("userpull") ? r.lng("touid") : 0, older ? time : 0,
                    older ? 0 : time, size);
            JSONObject d = obj("gid", gid, "public_discuss", g.optInt("publicDiscuss") == 1, "res", views(list, r.uid));
            if (r.path.equals("/feed/news/pull")) {
                int invites = 0;
                for (JSONObject inv : store.invites) if (inv.optLong("gid") == gid && inv.optInt("status") == 0) invites++;
                put(d, "follow", following(r.uid, gid));
                put(d, "follow_num", followers(gid));
                put(d, "member_num", g.optInt("size"));
                put(d, "invite", invites);
                put(d, "description", g.optString("description"));
                put(d, "group_name", g.optString("name"));
                put(d, "group_avatar", g.optString("avatar"));
            }
            return ok(d);
        }
        if (r.path.startsWith("/feed/notify/") || r.path.equals("/feed/schedule/findByMonth")) {
            switch (r.path) {
                case "/feed/notify/get": {
                    int pullType = r.intv("pullType");
                    long ts = r.lng("timestamp");
                    return notifies(r, gid, pullType == 2 ? ts : 0, pullType == 2 ? 0 : ts, r.intv("size") > 0 ? r.intv("size") : 20);
                }
                case "/feed/notify/findScheAndVote":
                    return scheduleAndVotes(gid);
                default:
                    return byMonth(gid, r.lng("time"));
            }
        }
        if (r.path.equals("/feed/report") && r.lng("news_id") == 0) {
            store.reports.add(obj("uid", r.uid, "gid", gid, "news_id", 0, "type", r.intv("type"), "cont", r.str("cont"), "time", now()));
            api.server.log("report on group " + gid + " by " + r.uid);
            return ok(null);
        }
        JSONObject f = store.feeds.get(r.lng("news_id"));
        if (f == null || f.optLong("gid") != gid) return err(NOT_FOUND, "内容不存在");
        if (f.optInt("is_del") == 1 && !r.path.equals("/feed/news/detail")) return err(NOT_FOUND, "内容已删除");
        switch (r.path) {
            case "/feed/news/detail": {
                put(f, "view_count", f.optInt("view_count") + 1);
                JSONObject v = view(f, r.uid);
                return ok(obj("gid", gid, "group_name", g.optString("name"), "public_discuss", g.optInt("publicDiscuss") == 1,
                        "text", "", "res", v, "comments", f.optJSONArray("comments"), "praises", praiseList(f)));
            }
            case "/feed/news/delete": {
                if (f.optLong("uid") != r.uid && !manager(gid, r.uid)) return err(FORBIDDEN, "没有权限");
                put(f, "is_del", 1);
                return ok(obj("news_id", f.optLong("news_id")));
            }
            case "/feed/comment/add": {
                long id = store.id();
                long t = now();
                long reply = r.lng("reply_uid");
                JSONObject c = obj("id", id, "type", r.intv("type"), "uid", r.uid, "reply_uid", reply, "at_uids", r.str("at_uids"),
                        "img_size", r.str("img_size"), "time", t, "cont", r.str("cont"), "nick", nick(gid, r.uid),
                        "avatar", avatar(gid, r.uid), "reply_nick", reply == 0 ? "" : nick(gid, reply),
                        "user_enter_group_time", memberSince(gid, r.uid));
                f.optJSONArray("comments").put(c);
                String text = json(r.str("cont")).optString("content", r.str("cont"));
                if (reply != 0 && reply != r.uid) notify(gid, f.optLong("news_id"), r.uid, reply, N_REPLY, text);
                if (f.optLong("uid") != r.uid && f.optLong("uid") != reply) notify(gid, f.optLong("news_id"), r.uid, f.optLong("uid"), N_COMMENT, text);
                api.server.log("comment on post " + f.optLong("news_id") + " by " + r.uid + ": " + text);
                return ok(obj("comment_id", id, "create_time", t));
            }
            case "/feed/comment/delete": {
                JSONArray cs = f.optJSONArray("comments");
                JSONArray kept = new JSONArray();
                boolean found = false;
                for (int i = 0; i < cs.length(); i++) {
                    JSONObject c = cs.optJSONObject(i);
                    if (c.optLong("id") == r.lng("comment_id") && (c.optLong("uid") == r.uid || f.optLong("uid") == r.uid || manager(gid, r.uid))) {
                        found = true;
                    } else {
                        kept.put(c);
                    }
                }
                if (!found) return err(NOT_FOUND, "评论不存在");
                put(f, "comments", kept);
                return ok(null);
            }
            case "/feed/praise/add": {
                JSONObject praises = f.optJSONObject("praises");
                String k = String.valueOf(r.uid);
                long add = Math.max(1, r.lng("praise_nums"));
                put(praises, k, praises.optLong(k) + add);
                if (f.optLong("uid") != r.uid) notify(gid, f.optLong("news_id"), r.uid, f.optLong("uid"), N_PRAISE, "");
                long total = 0;
                for (java.util.Iterator<String> it = praises.keys(); it.hasNext(); ) total += praises.optLong(it.next());
                return ok(obj("praise_nums", total));
            }
            case "/feed/vote/update":
                return vote(r, f);
            case "/feed/vote/addOption": {
                JSONObject v = part(f, 7);
                if (v == null) return err(NOT_FOUND, "没有投票");
                if (v.optInt("allow_add") != 1 && f.optLong("uid") != r.uid) return err(FORBIDDEN, "不允许添加选项");
                JSONArray opts = v.optJSONArray("options");
                int order = opts.length() + 1;
                opts.put(obj("id", store.id(), "order_id", order, "title", r.str("title"), "result", 0));
                return ok(obj("orderId", order));
            }
            case "/feed/schedule/view":
                return ok(obj("agree", f.optJSONArray("agree"), "refuse", f.optJSONArray("refuse")));
            case "/feed/schedule/choose": {
                if (part(f, 6) == null) return err(NOT_FOUND, "没有日程");
                put(f, "agree", without(f.optJSONArray("agree"), r.uid));
                put(f, "refuse", without(f.optJSONArray("refuse"), r.uid));
                f.optJSONArray(r.intv("type") == 2 ? "refuse" : "agree").put(r.uid);
                return ok(obj("res", obj("agree", f.optJSONArray("agree").length(), "refuse", f.optJSONArray("refuse").length())));
            }
            case "/feed/schedule/delete": {
                JSONObject s = part(f, 6);
                if (s == null) return err(NOT_FOUND, "没有日程");
                if (f.optLong("uid") != r.uid && !manager(gid, r.uid)) return err(FORBIDDEN, "没有权限");
                put(s, "is_del", 1);
                return ok(null);
            }
            case "/feed/report":
                store.reports.add(obj("uid", r.uid, "gid", gid, "news_id", f.optLong("news_id"), "type", r.intv("type"), "cont", r.str("cont"), "time", now()));
                api.server.log("report on post " + f.optLong("news_id") + " by " + r.uid);
                return ok(null);
            default:
                return null;
        }
    }

    private Object vote(Req r, JSONObject f) {
        JSONObject v = part(f, 7);
        if (v == null) return err(NOT_FOUND, "没有投票");
        if (v.optLong("deadline") > 0 && v.optLong("deadline") < now()) return err(20021, "投票已截止");
        JSONObject votes = f.optJSONObject("votes");
        String key = String.valueOf(r.lng("order_id"));
        if (v.optInt("muti_select") != 1 && r.intv("is_select") == 1) {
            for (java.util.Iterator<String> it = votes.keys(); it.hasNext(); ) {
                String k = it.next();
                put(votes, k, without(votes.optJSONArray(k), r.uid));
            }
        }
        JSONArray who = without(votes.optJSONArray(key), r.uid);
        if (r.intv("is_select") == 1) who.put(r.uid);
        put(votes, key, who);
        JSONObject res = new JSONObject();
        JSONArray opts = v.optJSONArray("options");
        for (int i = 0; opts != null && i < opts.length(); i++) {
            String k = String.valueOf(opts.optJSONObject(i).optInt("order_id"));
            put(res, k, String.valueOf(votes.optJSONArray(k) == null ? 0 : votes.optJSONArray(k).length()));
        }
        return ok(obj("res", res));
    }

    private static JSONObject part(JSONObject f, int type) {
        JSONArray parts = f.optJSONArray("cont");
        for (int i = 0; i < parts.length(); i++) if (parts.optJSONObject(i).optInt("type") == type) return parts.optJSONObject(i);
        return null;
    }

    private static JSONArray without(JSONArray a, long v) {
        JSONArray out = new JSONArray();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optLong(i) != v) out.put(a.optLong(i));
        return out;
    }

    private JSONArray praiseList(JSONObject f) {
        JSONArray out = new JSONArray();
        JSONObject praises = f.optJSONObject("praises");
        long gid = f.optLong("gid");
        for (java.util.Iterator<String> it = praises.keys(); it.hasNext(); ) {
            long uid = Long.parseLong(it.next());
            out.put(obj("uid", uid, "nums", praises.optLong(String.valueOf(uid)), "nick", nick(gid, uid), "avatar", avatar(gid, uid),
                    "user_enter_group_time", memberSince(gid, uid)));
        }
        return out;
    }

    private String nick(long gid, long uid) {
        JSONObject m = store.membersOf(gid).get(uid);
        if (m != null && !m.optString("nickname").isEmpty()) return m.optString("nickname");
        return store.userName(uid);
    }

    private String avatar(long gid, long uid) {
        JSONObject m = store.membersOf(gid).get(uid);
        JSONObject u = store.user(uid);
        return m != null ? m.optString("avatar") : u == null ? "" : u.optString("avatar");
    }

    private long memberSince(long gid, long uid) {
        JSONObject m = store.membersOf(gid).get(uid);
        return m == null ? 0 : m.optLong("createDt");
    }

    private boolean manager(long gid, long uid) {
        JSONObject m = store.member(gid, uid);
        return m != null && m.optInt("master") > 0;
    }

    /** Records a feed notification for a user and pushes it if the user is connected. */
    void notify(long gid, long newsId, long from, long to, int type, String content) {
        long t = now();
        JSONObject n = obj("id", store.id(), "gid", gid, "newsId", newsId, "uid", from, "toUid", to, "type", type,
                "content", content, "createTime", t, "nick", nick(gid, from), "avatar", avatar(gid, from),
                "toNick", nick(gid, to), "userName", nick(gid, from), "userAvatar", avatar(gid, from), "toUserName", nick(gid, to),
                "groupName", store.groups.get(gid) == null ? "" : store.groups.get(gid).optString("name"));
        store.notifies.add(n);
        api.server.socket().notifyUser(to, Api.notice(Api.N_FEED_NOTIFY, type, from, gid, String.valueOf(newsId)));
    }

    /** Notifications to the caller: one group or all, newer than {@code after} or older than {@code before}. */
    private Object notifies(Req r, long gid, long before, long after, int size) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = store.notifies.size() - 1; i >= 0 && out.size() < size; i--) {
            JSONObject n = store.notifies.get(i);
            long t = n.optLong("createTime");
            if (n.optLong("toUid") != r.uid || (gid != 0 && n.optLong("gid") != gid)) continue;
            if ((before > 0 && t >= before) || t <= after) continue;
            if (gid == 0 && store.member(n.optLong("gid"), r.uid) == null) continue;
            out.add(n);
        }
        return ok(obj("list", array(out)));
    }

    private Object scheduleAndVotes(long gid) {
        List<JSONObject> schedules = new ArrayList<>();
        List<JSONObject> votes = new ArrayList<>();
        for (JSONObject f : feedsOf(gid, 0, 0, 0, 0)) {
            JSONObject s = part(f, 6);
            if (s != null && s.optInt("is_del") != 1) {
                schedules.add(obj("news_id", f.optLong("news_id"), "uid", f.optLong("uid"), "gid", gid, "title", s.optString("title"),
                        "start_time", s.optLong("start_time")));
            }
            JSONObject v = part(f, 7);
            if (v != null && (v.optLong("deadline") == 0 || v.optLong("deadline") > now())) {
                votes.add(obj("news_id", f.optLong("news_id"), "uid", f.optLong("uid"), "gid", gid, "title", v.optString("title"),
                        "deadline", v.optLong("deadline")));
            }
        }
        return ok(obj("schedule_list", array(schedules), "vote_list", array(votes)));
    }

    /** Schedules whose start falls in the month of {@code time} (seconds or milliseconds). */
    private Object byMonth(long gid, long time) {
        boolean seconds = time > 0 && time < 100000000000L;
        Calendar want = Calendar.getInstance();
        want.setTimeInMillis(seconds ? time * 1000 : time);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : feedsOf(gid, 0, 0, 0, 0)) {
            JSONObject s = part(f, 6);
            if (s == null || s.optInt("is_del") == 1) continue;
            long start = s.optLong("start_time"), deadline = s.optLong("deadline");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start < 100000000000L ? start * 1000 : start);
            // the days of the month it falls on: repeat 1..4 is daily, weekly, monthly, yearly until its deadline
            int repeat = s.optInt("repeat") >= 1 && s.optInt("repeat") <= 4 ? s.optInt("repeat") : 0;
            long end = deadline <= 0 ? Long.MAX_VALUE : deadline < 100000000000L ? deadline * 1000 : deadline;
            List<Long> days = new ArrayList<>();
            while (c.getTimeInMillis() <= end && (c.get(Calendar.YEAR) < want.get(Calendar.YEAR) || c.get(Calendar.YEAR)
                    == want.get(Calendar.YEAR) && c.get(Calendar.MONTH) <= want.get(Calendar.MONTH))) {
                if (c.get(Calendar.YEAR) == want.get(Calendar.YEAR) && c.get(Calendar.MONTH) == want.get(Calendar.MONTH)) days.add(c.getTimeInMillis());
                if (repeat == 0) break;
                c.add(new int[]{0, Calendar.DAY_OF_MONTH, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR}[repeat], 1);
            }
            if (!days.isEmpty()) {
                out.add(obj("news_id", f.optLong("news_id"), "gid", gid, "uid", f.optLong("uid"), "title", s.optString("title"),
                        "start_time", start, "nick", nick(gid, f.optLong("uid")), "date_list", new JSONArray(days)));
            }
        }
        return ok(obj("res", array(out)));
    }

    private Object unread(Req r) {
        List<String> gids = r.list("gid");
        List<String> times = r.list("time");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < gids.size(); i++) {
            long gid = Long.parseLong(gids.get(i));
            long since = i < times.size() ? Long.parseLong(times.get(i)) : 0;
            if (store.member(gid, r.uid) == null) continue;
            int news = 0;
            long latest = 0;
            for (JSONObject f : feedsOf(gid, 0, 0, since, 0)) {
                if (f.optLong("uid") != r.uid) news++;
                latest = Math.max(latest, f.optLong("insert_time"));
            }
            int notes = 0;
            for (JSONObject n : store.notifies) {
                if (n.optLong("gid") == gid && n.optLong("toUid") == r.uid && n.optLong("createTime") > since) notes++;
            }
            out.add(obj("gid", gid, "news_count", news, "notify_count", notes, "updateTime", latest));
        }
        return ok(obj("list", array(out)));
    }

    /** Shares a post into another group of the caller. */
    private Object share(Req r) {
        JSONObject src = store.feeds.get(r.lng("news_id"));
        long to = r.lng("gid");
        if (src == null || src.optInt("is_del") == 1) return err(NOT_FOUND, "内容不存在");
        if (store.member(to, r.uid) == null || store.groups.get(to) == null) return err(FORBIDDEN, "不是群成员");
        long id = store.id();
        JSONObject f = copy(src);
        long t = now();
        JSONObject from = store.groups.get(src.optLong("gid"));
        put(f, "news_id", id);
        put(f, "gid", to);
        put(f, "uid", r.uid);
        put(f, "insert_time", t);
        put(f, "comments", new JSONArray());
        put(f, "praises", new JSONObject());
        put(f, "votes", new JSONObject());
        put(f, "agree", new JSONArray());
        put(f, "refuse", new JSONArray());
        put(f, "share_from_gid", src.optLong("gid"));
        put(f, "share_from_gname", from == null ? "" : from.optString("name"));
        put(f, "share_source_gid", src.optLong("share_source_gid") != 0 ? src.optLong("share_source_gid") : src.optLong("gid"));
        put(f, "share_source_news_id", src.optLong("share_source_news_id") != 0 ? src.optLong("share_source_news_id") : src.optLong("news_id"));
        put(f, "share_time", t);
        store.feeds.put(id, f);
        return ok(obj("news_id", id));
    }

    // ---------------------------------------------------------------- albums and photos

    private Object album(Req r, long gid) {
        JSONObject a = store.albums.get(r.lng("album_id"));
        if (a != null && a.optLong("gid") != gid) a = null;
        switch (r.path) {
            case "/feed/album/add": {
                long id = store.id();
                store.albums.put(id, obj("album_id", id, "gid", gid, "uid", r.uid, "title", r.str("title"), "status", 0,
                        "create_time", now()));
                return ok(obj("album_id", id));
            }
            case "/feed/album/list": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject al : store.albums.values()) {
                    if (al.optLong("gid") != gid || al.optInt("status") != 0) continue;
                    JSONObject v = copy(al);
                    List<JSONObject> ps = photosOf(al.optLong("album_id"), 0, 0);
                    put(v, "total", ps.size());
                    put(v, "photo_preview", ps.isEmpty() ? "" : ps.get(0).optString("photo_url"));
                    out.add(v);
                }
                return ok(obj("gid", gid, "list", array(out)));
            }
            case "/feed/news/addImgNews": {
                Object post = publish(r, java.util.Collections.singletonList(gid), r.str("news_json"), r.longs("img_id"));
                api.server.log("photo post in group " + gid + " of photos " + r.longs("img_id"));
                return post;
            }
            case "/feed/imgtag/get": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject t : store.imgTags.values()) if (t.optLong("imgid") == r.lng("imgid")) out.add(t);
                return ok(obj("tags", array(out)));
            }
            case "/feed/imgtag/add": {
                // kept as the app sends it and reads it back: position and text in the "tag" string
                long id = store.id();
                JSONObject t = obj("id", id, "uid", r.uid, "imgid", r.lng("imgid"), "gid", gid, "tag", r.str("tag"),
                        "createTime", now());
                store.imgTags.put(id, t);
                JSONObject photo = store.photos.get(r.lng("imgid"));
                if (photo != null) {
                    put(photo, "tag_nums", photo.optInt("tag_nums") + 1);
                    if (photo.optLong("uid") != r.uid) {
                        notify(gid, photo.optLong("news_id"), r.uid, photo.optLong("uid"), N_ALBUMTAG,
                                obj("content", json(r.str("tag")).optString("cont"), "imgid", r.lng("imgid")).toString());
                    }
                }
                return ok(obj("tagid", id));
            }
            case "/feed/imgtag/delete":
            case "/feed/imgtag/update": {
                JSONObject t = store.imgTags.get(r.lng("tagid"));
                if (t == null || t.optLong("gid") != gid) return err(NOT_FOUND, "标记不存在");
                if (r.path.endsWith("delete")) {
                    store.imgTags.remove(r.lng("tagid"));
                    JSONObject photo = store.photos.get(t.optLong("imgid"));
                    if (photo != null) put(photo, "tag_nums", Math.max(0, photo.optInt("tag_nums") - 1));
                } else {
                    put(t, "tag", r.str("tag"));
                }
                return ok(null);
            }
            default:
                break;
        }
        if (a == null || a.optInt("status") != 0) return err(NOT_FOUND, "相册不存在");
        long aid = a.optLong("album_id");
        switch (r.path) {
            case "/feed/album/update":
                put(a, "title", r.str("title"));
                return ok(null);
            case "/feed/album/del":
                if (a.optLong("uid") != r.uid && !manager(gid, r.uid)) return err(FORBIDDEN, "没有权限");
                put(a, "status", 1);
                for (JSONObject ph : photosOf(aid, 0, 0)) put(ph, "status", 1);
                return ok(null);
            case "/feed/photo/add": {
                long id = store.id();
                store.photos.put(id, obj("photo_id", id, "album_id", aid, "gid", gid, "uid", r.uid, "news_id", 0,
                        "photo_url", r.str("photo_url"), "status", 0, "size", r.str("size"), "create_time", now(), "tag_nums", 0));
                return ok(obj("photo_id", id));
            }
            case "/feed/photo/list": {
                int size = r.intv("size") > 0 ? r.intv("size") : 50;
                long time = r.lng("time");
                // type 2 pages back from time; otherwise newer than time
                List<JSONObject> ps = r.intv("type") == 2 ? photosOf(aid, time, 0) : photosOf(aid, 0, time);
                return ok(obj("list", array(ps.subList(0, Math.min(size, ps.size())))));
            }
            case "/feed/photo/del":
            case "/feed/photo/move": {
                long to = r.lng("to_album_id");
                JSONObject target = store.albums.get(to);
                if (r.path.endsWith("move") && (target == null || target.optLong("gid") != gid || target.optInt("status") != 0)) {
                    return err(NOT_FOUND, "相册不存在");
                }
                List<Long> done = new ArrayList<>();
                for (Long pid : r.longs("photo_id")) {
                    JSONObject ph = store.photos.get(pid);
                    if (ph == null || ph.optLong("album_id") != aid || ph.optInt("status") != 0) continue;
                    if (r.path.endsWith("del")) {
                        if (ph.optLong("uid") != r.uid && !manager(gid, r.uid)) continue;
                        put(ph, "status", 1);
                    } else {
                        put(ph, "album_id", to);
                    }
                    done.add(pid);
                }
                return ok(obj("photo_id", array(done)));
            }
            default:
                return null;
        }
    }

    private List<JSONObject> photosOf(long aid, long before, long after) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ph : store.photos.values()) {
            long t = ph.optLong("create_time");
            if (ph.optLong("album_id") != aid || ph.optInt("status") != 0 || (before > 0 && t >= before) || t <= after) continue;
            out.add(ph);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("create_time"), a.optLong("create_time"));
            }
        });
        return out;
    }

    // ---------------------------------------------------------------- favourites

    private Object favorites(Req r) {
        List<JSONObject> mine = store.favorites.get(r.uid);
        if (mine == null) {
            mine = new ArrayList<>();
            store.favorites.put(r.uid, mine);
        }
        switch (r.path) {
            case "/msg/favor/v2/add": {
                long id = store.id();
                long t = now();
                mine.add(obj("favid", id, "mtype", r.intv("mtype"), "time", t, "is_del", 0, "extra", r.str("extra")));
                return ok(obj("res", obj("favid", id, "time", t)));
            }
            case "/msg/favor/v2/del":
                for (JSONObject f : mine) {
                    if (f.optLong("favid") == r.lng("favid")) {
                        put(f, "is_del", 1);
                        put(f, "time", now());
                        return ok(null);
                    }
                }
                return err(NOT_FOUND, "收藏不存在");
            case "/msg/favor/v2/pull": {
                long time = r.lng("time");
                int size = r.intv("size") > 0 ? r.intv("size") : 20;
                boolean older = r.intv("pulltype") == 2;
                List<JSONObject> out = new ArrayList<>();
                for (int i = mine.size() - 1; i >= 0 && out.size() < size; i--) {
                    JSONObject f = mine.get(i);
                    long t = f.optLong("time");
                    if (older ? (time > 0 && t >= time) || f.optInt("is_del") == 1 : t <= time) continue;
                    out.add(f);
                }
                return ok(obj("favors", array(out)));
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- world

    boolean following(long uid, long gid) {
        List<Long> f = store.follows.get(uid);
        return f != null && f.contains(gid);
    }

    int followers(long gid) {
        int n = 0;
        for (List<Long> f : store.follows.values()) if (f.contains(gid)) n++;
        return n;
    }

    private JSONObject brief(JSONObject g) {
        long gid = g.optLong("gid");
        return obj("gid", gid, "name", g.optString("name"), "avatar", g.optString("avatar"), "description", g.optString("description"),
                "size", g.optInt("size"), "followNum", followers(gid), "follows", followers(gid));
    }

    /** Verify type of an open group (creategroup_grouptype_open); only these are seen from the world. */
    static final int OPEN = 4;

    private List<JSONObject> liveGroups() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : store.groups.values()) if (g.optInt("status") == Store.ACTIVE && g.optInt("verifyType") == OPEN) out.add(g);
        return out;
    }

    private Object world(Req r) {
        List<Long> mine = store.follows.get(r.uid);
        if (mine == null) {
            mine = new ArrayList<>();
            store.follows.put(r.uid, mine);
        }
        switch (r.path) {
            case "/world/search": {
                String q = r.str("q") == null ? "" : r.str("q").trim();
                if (!q.isEmpty()) store.searchWords.merge(q, 1, Integer::sum);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject g : liveGroups()) {
                    if (!q.isEmpty() && (g.optString("name").contains(q) || g.optString("description").contains(q)
                            || String.valueOf(g.optLong("gid")).equals(q))) {
                        out.add(brief(g));
                    }
                }
                return ok(obj("results", array(out), "total", out.size()));
            }
            case "/world/follow": {
                if (!r.has("gid")) {
                    List<JSONObject> out = new ArrayList<>();
                    for (Long gid : mine) if (store.groups.get(gid) != null) out.add(brief(store.groups.get(gid)));
                    return ok(array(out));
                }
                JSONObject g = store.groups.get(r.lng("gid"));
                if (g == null || g.optInt("status") != Store.ACTIVE) return err(NOT_FOUND, "群组不存在");
                if (g.optInt("verifyType") != OPEN) return err(FORBIDDEN, "不是公开群");
                if (!mine.contains(g.optLong("gid"))) mine.add(g.optLong("gid"));
                return ok(brief(g));
            }
            case "/world/follow/delete":
                mine.remove(Long.valueOf(r.lng("gid")));
                return ok(null);
            case "/world/hotwords": {
                List<Map.Entry<String, Integer>> words = new ArrayList<>(store.searchWords.entrySet());
                Collections.sort(words, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry<String, Integer> a, Map.Entry<String, Integer> b) {
                        return b.getValue() - a.getValue();
                    }
                });
                List<JSONObject> out = new ArrayList<>();
                for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) out.add(obj("name", w.getKey()));
                return ok(array(out));
            }
            case "/world/toplist": {
                int tag = r.intv("c1");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject g : liveGroups()) if (tag == 0 || g.optInt("tagId") == tag) out.add(brief(g));
                Collections.sort(out, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return b.optInt("followNum") - a.optInt("followNum");
                    }
                });
                return ok(obj("list", array(out), "tags", array(store.tags)));
            }
            case "/feed/world/notify": {
                long ts = r.lng("timestamp");
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : store.notifies) {
                    if (n.optLong("toUid") == r.uid && mine.contains(n.optLong("gid")) && store.member(n.optLong("gid"), r.uid) == null
                            && n.optLong("createTime") > ts) {
                        out.add(n);
                    }
                }
                return ok(obj("list", array(out)));
            }
            case "/feed/news/follows": {
                long time = r.lng("time");
                int size = r.intv("size") > 0 ? r.intv("size") : 20;
                boolean older = r.intv("pullType") == 2;
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject f : feedsOf(0, 0, older ? time : 0, older ? 0 : time, 0)) {
                    if (mine.contains(f.optLong("gid"))) out.add(f);
                    if (out.size() >= size) break;
                }
                return ok(obj("res", views(out, r.uid)));
            }
            case "/feed/featured": {
                // pages count from 1 (MessageListManager.loadFirstPage)
                int page = Math.max(1, r.intv("page"));
                List<JSONObject> open = new ArrayList<>();
                for (JSONObject f : feedsOf(0, 0, 0, 0, 0)) {
                    JSONObject g = store.groups.get(f.optLong("gid"));
                    if (g != null && g.optInt("verifyType") == OPEN) open.add(f);
                }
                int from = Math.min(open.size(), (page - 1) * 20);
                List<JSONObject> groups = new ArrayList<>();
                for (JSONObject g : liveGroups()) {
                    // GroupInfo's keys
                    if (!store.groupsOf(r.uid).contains(g.optLong("gid"))) groups.add(obj("gid", g.optLong("gid"), "gname", g.optString("name"), "url", g.optString("avatar")));
                }
                // a choice row is sent only with groups to suggest (an empty one reads as none)
                JSONArray choices = groups.isEmpty() ? new JSONArray() : new JSONArray().put(obj("offset", 0, "groups", array(groups)));
                return ok(obj("res", views(open.subList(from, Math.min(open.size(), from + 20)), r.uid), "activity", new JSONArray(),
                        "groupChoices", choices));
            }
            default:
                return null;
        }
    }

    static JSONObject json(String s) {
        try {
            return s == null || s.isEmpty() ? new JSONObject() : new JSONObject(s);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A topic is a "#name#" in the text of a post of an open group; its id is its first post's id. */
    static final Pattern TOPIC = Pattern.compile("#([^#\\s]+)#");

    /** Recommendation blocks besides the label ones (ids 1..5): the most followed and the newest groups. */
    static final long HOT = -2, NEW = -3;

    /** Topic name to its posts, oldest first, in the order the topics first appeared. */
    private Map<String, List<JSONObject>> topics() {
        Map<String, List<JSONObject>> out = new java.util.LinkedHashMap<>();
        List<JSONObject> all = feedsOf(0, 0, 0, 0, 0);
        Collections.reverse(all);
        for (JSONObject f : all) {
            JSONObject g = store.groups.get(f.optLong("gid"));
            JSONObject text = part(f, 1);
            if (g == null || g.optInt("verifyType") != OPEN || text == null) continue;
            Matcher m = TOPIC.matcher(text.optString("cont"));
            while (m.find()) {
                List<JSONObject> posts = out.get(m.group(1));
                if (posts == null) out.put(m.group(1), posts = new ArrayList<>());
                if (!posts.contains(f)) posts.add(f);
            }
        }
        return out;
    }

    private static String image(JSONObject f) {
        JSONObject img = part(f, 2);
        return img == null ? "" : img.optString("img_url", img.optString("url"));
    }

    /** Both the TopicEntity keys (topic_id) and the Topic ones (id, content). */
    private JSONObject topic(String name, List<JSONObject> posts) {
        JSONObject first = posts.get(0);
        String img = "";
        for (JSONObject f : posts) if (img.isEmpty()) img = image(f);
        return obj("topic_id", first.optLong("news_id"), "id", first.optLong("news_id"), "title", name,
                "content", part(first, 1).optString("cont"), "img_url", img, "count", posts.size());
    }

    private List<JSONObject> groupsOf(long block) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : liveGroups()) {
            if (block != HOT && block != NEW && g.optLong("tagId") != block) continue;
            JSONObject b = brief(g);
            put(b, "member_count", g.optInt("size"));
            out.add(b);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return block == HOT ? b.optInt("followNum") - a.optInt("followNum") : Long.compare(
                        b.optLong("gid"), a.optLong("gid"));
            }
        });
        return out;
    }

    private static List<JSONObject> page(List<JSONObject> all, int page) {
        int from = Math.min(all.size(), Math.max(0, page) * 20);
        return all.subList(from, Math.min(all.size(), from + 20));
    }

    private Object discover(Req r) {
        Map<String, List<JSONObject>> topics = topics();
        List<JSONObject> list = new ArrayList<>();
        switch (r.path) {
            case "/world/recommend": {
                List<JSONObject> activities = new ArrayList<>();
                for (Map.Entry<String, List<JSONObject>> t : topics.entrySet()) {
                    JSONObject topic = topic(t.getKey(), t.getValue());
                    long last = t.getValue().get(t.getValue().size() - 1).optLong("insert_time");
                    activities.add(obj("id", topic.optLong("id"), "type", 3, "img_url", topic.optString("img_url"), "topic", topic,
                            "start_time", t.getValue().get(0).optLong("insert_time"), "end_time", last + 24 * 3600 * 1000L));
                    list.add(obj("id", topic.optLong("id"), "type", 4, "title", t.getKey(), "count", t.getValue().size(), "cover_url", topic.optString("img_url")));
                }
                Collections.reverse(list);
                list.add(0, obj("id", NEW, "type", 3, "groups", array(page(groupsOf(NEW), 0))));
                list.add(0, obj("id", HOT, "type", 2, "groups", array(page(groupsOf(HOT), 0))));
                for (JSONObject tag : store.tags) {
                    if (!groupsOf(tag.optLong("id")).isEmpty()) {
                        list.add(obj("id", tag.optLong("id"), "type", 1, "title", tag.optString("name"), "count", groupsOf(tag.optLong("id")).size(),
                                "cover_url", groupsOf(tag.optLong("id")).get(0).optString("avatar")));
                    }
                }
                return ok(obj("activity", array(activities), "recommend", array(list)));
            }
            case "/world/recommend/groups":
                return ok(obj("groups", array(page(groupsOf(r.lng("id")), r.intv("page") - 1)), "url", ""));
            case "/topic/list":
            case "/topic/history": {
                long weekAgo = now() - 7 * 24 * 3600 * 1000L;
                for (Map.Entry<String, List<JSONObject>> t : topics.entrySet()) {
                    long last = t.getValue().get(t.getValue().size() - 1).optLong("insert_time");
                    JSONObject topic = topic(t.getKey(), t.getValue());
                    put(topic, "time", last);
                    if (r.path.equals("/topic/history") || last > weekAgo) list.add(topic);
                }
                final boolean hot = r.path.equals("/topic/list");
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return hot ? b.optInt("count") - a.optInt("count") : Long.compare(b.optLong("time"), a.optLong("time"));
                    }
                });
                return ok(array(page(list, r.intv("page"))));
            }
            default: {
                for (Map.Entry<String, List<JSONObject>> t : topics.entrySet()) {
                    if (t.getValue().get(0).optLong("news_id") != r.lng("id")) continue;
                    if (r.path.equals("/topic/detail")) return ok(topic(t.getKey(), t.getValue()));
                    for (JSONObject f : t.getValue()) {
                        list.add(0, obj("id", f.optLong("news_id"), "title", nick(f.optLong("gid"), f.optLong("uid")),
                                "content", part(f, 1).optString("cont"), "img_url", image(f), "count", f.optJSONObject("praises").length()));
                    }
                    return ok(obj("res", array(page(list, r.intv("page")))));
                }
                return err(NOT_FOUND, "话题不存在");
            }
        }
    }
}
