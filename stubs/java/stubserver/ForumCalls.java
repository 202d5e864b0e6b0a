package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The forum and the daily sign-in of the stand-in server (LunTanResponsitory's calls). Posts,
 * replies, likes and sign-ins are kept in the store; posts of the seed are written at start by the
 * seed users.
 */
class ForumCalls extends Calls {
    /** Points for one daily sign-in. */
    static final long SIGN_SCORE = 5;

    ForumCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Topic_index", this::index);
        h.put("By_Topic_list", this::list);
        h.put("By_Sign_show", this::signShow);
        h.put("By_Sign_in", this::signIn);
        long hoursAgo = store.seedArray("forum_posts").size();
        for (JsonObject row : rows(store.seedArray("forum_posts"))) {
            Store.User author = store.byMobile(Call.s(row, "author"));
            long time = Store.now() - 3600 * hoursAgo--;
            store.posts.add(Call.obj("id", store.newId(), "uid", author.id, "cate_id", Call.s(row, "cate_id"),
                    "title", Call.s(row, "title"), "content", Call.s(row, "content"), "img", new JsonArray(),
                    "top", Call.s(row, "top"), "special", "0", "reply_limit", "0", "views", 0, "repeat_id", "0",
                    "create_time", time, "update_time", time));
        }
    }

    String uname(String uid) {
        Store.User u = store.users.get(uid);
        return u == null ? "" : u.nickname;
    }

    /** Posts not deleted, newest first. */
    List<JsonObject> livePosts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.posts) {
            if (!p.has("deleted")) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject p) -> Call.n(p, "create_time")).reversed());
        return list;
    }

    int replyCount(String pid, boolean directOnly) {
        int n = 0;
        for (JsonObject r : store.replies) {
            if (pid.equals(Call.s(r, "pid")) && !r.has("deleted") && (!directOnly || Call.s(r, "rid").isEmpty())) {
                n++;
            }
        }
        return n;
    }

    int likeCount(String pid, String rid) {
        int n = 0;
        for (JsonObject l : store.likes) {
            n += pid.equals(Call.s(l, "pid")) && rid.equals(Call.s(l, "rid")) ? 1 : 0;
        }
        return n;
    }

    boolean liked(Store.User viewer, String pid, String rid) {
        if (viewer == null) {
            return false;
        }
        for (JsonObject l : store.likes) {
            if (viewer.id.equals(Call.s(l, "uid")) && pid.equals(Call.s(l, "pid")) && rid.equals(Call.s(l, "rid"))) {
                return true;
            }
        }
        return false;
    }

    /** A post as TopicListlBean.TopicList / LuntanIndexPageBean.PostsAllEntity read it. */
    JsonObject topic(JsonObject p, Store.User viewer) {
        String id = Call.s(p, "id");
        JsonObject original = "0".equals(Call.s(p, "repeat_id")) ? null : find(Call.s(p, "repeat_id"));
        JsonElement repeatInfo = original == null ? JsonNull.INSTANCE
                : Call.obj("uname", uname(Call.s(original, "uid")), "title", Call.s(original, "title"),
                "content", Call.s(original, "content"), "img", original.get("img").deepCopy(), "temp", "");
        return Call.obj("id", id, "uid", Call.s(p, "uid"), "uname", uname(Call.s(p, "uid")), "title", Call.s(p, "title"),
                "content", Call.s(p, "content"), "img", p.get("img").deepCopy(),
                "create_time", Call.n(p, "create_time"), "update_time", Call.n(p, "update_time"),
                "create_time_desc", ago(Call.n(p, "create_time")), "update_time_desc", ago(Call.n(p, "update_time")),
                "top", Call.s(p, "top"), "special", Call.s(p, "special"), "reply_limit", Call.s(p, "reply_limit"),
                "views", Call.n(p, "views"), "repeat_id", Call.s(p, "repeat_id"),
                "likes", likeCount(id, ""), "has_like", liked(viewer, id, "") ? 1 : 0,
                "replys_count", replyCount(id, false), "replys_direct_count", replyCount(id, true),
                "repeat_count", original == null ? 0 : 1, "repeat_info", repeatInfo);
    }

    JsonObject find(String pid) {
        for (JsonObject p : store.posts) {
            if (pid.equals(Call.s(p, "id")) && !p.has("deleted")) {
                return p;
            }
        }
        return null;
    }

    /** LuntanIndexPageBean: the forum banners (position "2"), the top posts and the newest posts. */
    private JsonElement index(Call c) {
        Store.User viewer = visitor(c, "uid");
        long size = c.num("size", 6);
        JsonArray banners = new JsonArray();
        for (JsonObject b : rows(store.seedArray("banners"))) {
            if ("2".equals(Call.s(b, "position"))) {
                String url = Call.s(b, "url");
                banners.add(Call.obj("url", url.startsWith("/") ? server.origin() + url : url,
                        "url_type", Call.s(b, "url_type"), "notes", Call.s(b, "notes"), "img", Call.s(b, "img"),
                        "title", Call.s(b, "title")));
            }
        }
        List<JsonObject> all = livePosts();
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject p : all) {
            if ("1".equals(Call.s(p, "top"))) {
                top.add(p);
            }
        }
        JsonArray postsTop = new JsonArray();
        for (JsonObject p : page(top, 1, size)) {
            postsTop.add(topic(p, viewer));
        }
        JsonArray postsAll = new JsonArray();
        for (JsonObject p : page(all, 1, size)) {
            postsAll.add(topic(p, viewer));
        }
        return Call.obj("posts_top_count", String.valueOf(top.size()), "posts_all_count", String.valueOf(all.size()),
                "banners", banners, "posts_top", postsTop, "posts_all", postsAll);
    }

    /** TopicListlBean {list}: one page of posts, newest first, filtered by keyword. */
    private JsonElement list(Call c) {
        Store.User viewer = visitor(c, "uid");
        String keyword = c.str("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : livePosts()) {
            if (keyword.isEmpty() || Call.s(p, "title").contains(keyword) || Call.s(p, "content").contains(keyword)) {
                found.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : page(found, c.num("page_index", 1), c.num("page_size", 10))) {
            list.add(topic(p, viewer));
        }
        return Call.obj("list", list, "total", String.valueOf(found.size()));
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The user's sign-in time on the given day, or 0. */
    private long signedOn(Store.User u, LocalDate date) {
        for (JsonObject s : store.signIns) {
            if (u.id.equals(Call.s(s, "uid")) && day(Call.n(s, "time")).equals(date)) {
                return Call.n(s, "time");
            }
        }
        return 0;
    }

    /** Days signed in a row up to date (date itself counted when signed). */
    private int daysInRow(Store.User u, LocalDate date) {
        int n = 0;
        LocalDate d = signedOn(u, date) != 0 ? date : date.minusDays(1);
        while (signedOn(u, d) != 0) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /**
     * SignInShowBean: today's state, the days in a row, the score, and one entry per day of this
     * month (time = the sign-in's seconds or "0", last = days in a row on that day).
     */
    private JsonElement signShow(Call c) {
        Store.User u = user(c, "uid");
        LocalDate today = LocalDate.now();
        JsonArray info = new JsonArray();
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            LocalDate date = today.withDayOfMonth(d);
            long time = signedOn(u, date);
            info.add(Call.obj("day", String.valueOf(d), "time", String.valueOf(time),
                    "last", String.valueOf(time == 0 ? 0 : daysInRow(u, date))));
        }
        return Call.obj("score", String.valueOf(u.score), "sign_last_days", String.valueOf(daysInRow(u, today)),
                "sign_today", signedOn(u, today) != 0 ? "1" : "0", "sign_score", String.valueOf(SIGN_SCORE),
                "sign_info", info);
    }

    /** String: signs the user in for today and adds the points; a second time today is refused. */
    private JsonElement signIn(Call c) {
        Store.User u = user(c, "uid");
        if (signedOn(u, LocalDate.now()) != 0) {
            throw refuse("今天已经签到过了");
        }
        store.signIns.add(Call.obj("uid", u.id, "time", Store.now(), "score", SIGN_SCORE));
        u.score += SIGN_SCORE;
        c.msg = "签到成功";
        return Call.text("签到成功，积分+" + SIGN_SCORE + "，已连续签到" + daysInRow(u, LocalDate.now()) + "天");
    }
}
