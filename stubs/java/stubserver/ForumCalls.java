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
        h.put("By_Topic_detail", this::detail);
        h.put("By_Topic_add", this::addTopic);
        h.put("By_Topic_repeat", this::repeat);
        h.put("By_Topic_like", this::like);
        h.put("By_Topic_del", this::deleteTopic);
        h.put("By_Topic_my", this::myTopics);
        h.put("By_Reply_list", this::replyList);
        h.put("By_Reply_detail", this::replyDetail);
        h.put("By_Reply_add", this::addReply);
        h.put("By_Reply_del", this::deleteReply);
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

    /** Posts not deleted, newest first (the later written first within the same second). */
    List<JsonObject> livePosts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : store.posts) {
            if (!p.has("deleted")) {
                list.add(0, p);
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

    /**
     * Message type of the replies to a user's posts and replies: TieZiMessageActivity lists and
     * deletes them through By_Message_query / By_Message_clear (RepairCalls answers those for all
     * message types).
     */
    static final String REPLY_MESSAGE = "6221";

    /** A live post of id pid, or a refusal. */
    JsonObject post(String pid) {
        JsonObject p = find(pid);
        if (p == null) {
            throw refuse("帖子不存在或已删除");
        }
        return p;
    }

    /** A live reply of id rid, or null. */
    JsonObject findReply(String rid) {
        for (JsonObject r : store.replies) {
            if (rid.equals(Call.s(r, "id")) && !r.has("deleted")) {
                return r;
            }
        }
        return null;
    }

    /**
     * The live replies of post pid made to rid ("" = to the post itself), newest first (the
     * screens reload their current page after a reply and show it there).
     */
    List<JsonObject> repliesTo(String pid, String rid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.replies) {
            if (pid.equals(Call.s(r, "pid")) && rid.equals(Call.s(r, "rid")) && !r.has("deleted")) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** An id as the reply beans read it (a number; 0 for none). */
    static long num(String id) {
        try {
            return id.isEmpty() ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * TopicDetailBean: the post with its counts, all as text (repeat_count = how often it was
     * forwarded, shown by the forward button); each view counts one more.
     */
    private JsonElement detail(Call c) {
        Store.User viewer = visitor(c, "uid");
        JsonObject p = post(c.str("id"));
        String id = Call.s(p, "id");
        p.addProperty("views", Call.n(p, "views") + 1);
        int repeats = 0;
        for (JsonObject other : livePosts()) {
            repeats += id.equals(Call.s(other, "repeat_id")) ? 1 : 0;
        }
        JsonObject t = topic(p, viewer);
        return Call.obj("id", id, "uid", Call.s(p, "uid"), "uname", Call.s(t, "uname"), "title", Call.s(p, "title"),
                "content", Call.s(p, "content"), "img", p.get("img").deepCopy(),
                "create_time", Call.s(p, "create_time"), "update_time", Call.s(p, "update_time"),
                "create_time_desc", Call.s(t, "create_time_desc"), "update_time_desc", Call.s(t, "update_time_desc"),
                "top", Call.s(p, "top"), "special", Call.s(p, "special"), "reply_limit", Call.s(p, "reply_limit"),
                "views", Call.s(p, "views"), "repeat_id", Call.s(p, "repeat_id"),
                "likes", Call.s(t, "likes"), "has_like", Call.s(t, "has_like"),
                "replys_count", Call.s(t, "replys_count"), "replys_direct_count", Call.s(t, "replys_direct_count"),
                "repeat_count", String.valueOf(repeats),
                "repeat_info", "0".equals(Call.s(p, "repeat_id")) ? JsonNull.INSTANCE : Call.obj("temp", ""));
    }

    private JsonObject newPost(Store.User u, String title, String content, JsonArray img, Call c, String repeatId) {
        long now = Store.now();
        JsonObject p = Call.obj("id", store.newId(), "uid", u.id, "cate_id", "", "title", title, "content", content,
                "img", img, "top", "1".equals(c.str("top")) ? "1" : "0", "special", "0",
                "reply_limit", "1".equals(c.str("reply_limit")) ? "1" : "0", "views", 0, "repeat_id", repeatId,
                "app", c.str("app"), "create_time", now, "update_time", now);
        store.posts.add(p);
        return p;
    }

    /** String: a new post of uid; img = uploaded picture ids joined by ",". */
    private JsonElement addTopic(Call c) {
        Store.User u = user(c, "uid");
        String title = c.need("title", "标题");
        String content = c.need("content", "内容");
        JsonArray img = new JsonArray();
        for (String id : c.str("img").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (!store.pictures.containsKey(id.trim())) {
                throw refuse("图片不存在，请重新上传");
            }
            img.add(id.trim());
        }
        if (img.size() > 9) {
            throw refuse("最多只能上传9张图片");
        }
        newPost(u, title, content, img, c, "0");
        c.msg = "发帖成功";
        return Call.text("发帖成功");
    }

    /** String: forwards post repeat_id as a new post of uid that quotes it, with the reason. */
    private JsonElement repeat(Call c) {
        Store.User u = user(c, "uid");
        JsonObject original = post(c.str("repeat_id"));
        String content = c.need("content", "转发理由");
        newPost(u, "转发：" + Call.s(original, "title"), content, new JsonArray(), c, Call.s(original, "id"));
        c.msg = "转发成功";
        return Call.text("转发成功");
    }

    /** String: likes post pid (rid "") or its reply rid; a second like of the same user takes it back. */
    private JsonElement like(Call c) {
        Store.User u = user(c, "uid");
        String pid = Call.s(post(c.str("pid")), "id");
        String rid = c.str("rid");
        if (!rid.isEmpty() && findReply(rid) == null) {
            throw refuse("回复不存在或已删除");
        }
        for (JsonObject l : store.likes) {
            if (u.id.equals(Call.s(l, "uid")) && pid.equals(Call.s(l, "pid")) && rid.equals(Call.s(l, "rid"))) {
                store.likes.remove(l);
                c.msg = "已取消点赞";
                return Call.text("已取消点赞");
            }
        }
        store.likes.add(Call.obj("uid", u.id, "pid", pid, "rid", rid, "time", Store.now()));
        c.msg = "点赞成功";
        return Call.text("点赞成功");
    }

    /** String: deletes one of uid's own posts. */
    private JsonElement deleteTopic(Call c) {
        Store.User u = user(c, "uid");
        JsonObject p = post(c.str("pid"));
        if (!u.id.equals(Call.s(p, "uid"))) {
            throw refuse("只能删除自己的帖子");
        }
        p.addProperty("deleted", Store.now());
        c.msg = "删除成功";
        return Call.text("删除成功");
    }

    /** TopicListlBean {list}: one page of uid's own posts, newest first. */
    private JsonElement myTopics(Call c) {
        Store.User u = user(c, "uid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject p : livePosts()) {
            if (u.id.equals(Call.s(p, "uid"))) {
                mine.add(p);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : page(mine, c.num("page_index", 1), c.num("page_size", 10))) {
            list.add(topic(p, u));
        }
        return Call.obj("list", list, "total", String.valueOf(mine.size()));
    }

    /** A reply as HuiFuTwoBean.RepeatInfoEntity reads it (ids as numbers). */
    JsonObject reply(JsonObject r) {
        return Call.obj("id", num(Call.s(r, "id")), "pid", num(Call.s(r, "pid")), "rid", num(Call.s(r, "rid")),
                "uid", num(Call.s(r, "uid")), "to_uid", num(Call.s(r, "to_uid")), "uname", uname(Call.s(r, "uid")),
                "to_uname", uname(Call.s(r, "to_uid")), "content", Call.s(r, "content"),
                "create_time_desc", ago(Call.n(r, "create_time")));
    }

    /**
     * HuiFuBean {list}: one page of the replies made to post pid (rid "": to the post), newest
     * first, each with its reply count and its three newest replies in replys_info.
     */
    private JsonElement replyList(Call c) {
        visitor(c, "uid");
        String pid = Call.s(post(c.str("pid")), "id");
        List<JsonObject> all = repliesTo(pid, c.str("rid"));
        JsonArray list = new JsonArray();
        for (JsonObject r : page(all, c.num("page_index", 1), c.num("page_size", 10))) {
            List<JsonObject> answers = repliesTo(pid, Call.s(r, "id"));
            JsonArray first = new JsonArray();
            for (JsonObject a : answers.subList(0, Math.min(3, answers.size()))) {
                first.add(Call.obj("uname", uname(Call.s(a, "uid")), "content", Call.s(a, "content")));
            }
            JsonObject row = reply(r);
            row.addProperty("replys_count", answers.size());
            row.add("replys_info", first);
            list.add(row);
        }
        return Call.obj("list", list, "total", String.valueOf(all.size()));
    }

    /** HuiFuTwoBean: the reply rid of post pid and one page of the replies made to it, newest first. */
    private JsonElement replyDetail(Call c) {
        visitor(c, "uid");
        String pid = Call.s(post(c.str("pid")), "id");
        JsonObject r = findReply(c.str("rid"));
        if (r == null || !pid.equals(Call.s(r, "pid"))) {
            throw refuse("回复不存在或已删除");
        }
        List<JsonObject> answers = repliesTo(pid, Call.s(r, "id"));
        JsonArray info = new JsonArray();
        for (JsonObject a : page(answers, c.num("page_index", 1), c.num("page_size", 10))) {
            info.add(reply(a));
        }
        JsonObject bean = reply(r);
        bean.addProperty("replys_count", answers.size());
        bean.add("replys_info", info);
        return bean;
    }

    /**
     * String: a reply of uid to post pid (rid "") or to its reply rid, answering to_uid (the
     * author of rid when not given). Whoever is answered, other than uid, gets a reply message.
     */
    private JsonElement addReply(Call c) {
        Store.User u = user(c, "uid");
        JsonObject p = post(c.str("pid"));
        String pid = Call.s(p, "id");
        String rid = c.str("rid");
        String content = c.need("content", "回复内容");
        String toUid = "";
        String answered = Call.s(p, "content");
        if (!rid.isEmpty()) {
            JsonObject parent = findReply(rid);
            if (parent == null || !pid.equals(Call.s(parent, "pid"))) {
                throw refuse("回复不存在或已删除");
            }
            toUid = store.users.containsKey(c.str("to_uid")) ? c.str("to_uid") : Call.s(parent, "uid");
            answered = Call.s(parent, "content");
        }
        String id = store.newId();
        store.replies.add(Call.obj("id", id, "pid", pid, "rid", rid, "uid", u.id, "to_uid", toUid,
                "content", content, "img", c.str("img"), "app", c.str("app"), "create_time", Store.now()));
        String to = rid.isEmpty() ? Call.s(p, "uid") : toUid;
        if (!to.equals(u.id)) {
            store.messages.add(Call.obj("id", store.newId(), "uid", to, "msg_type", REPLY_MESSAGE, "from_id", u.id,
                    "from_name", u.nickname, "title", Call.s(p, "title"), "summary", u.nickname + "回复了你",
                    "content", content, "post_content", answered, "pid", pid, "rid", id,
                    "create_time", Store.now(), "status", "0"));
        }
        c.msg = "回复成功";
        return Call.text("回复成功");
    }

    /** String: deletes one of uid's own replies, with the replies made to it. */
    private JsonElement deleteReply(Call c) {
        Store.User u = user(c, "uid");
        JsonObject r = findReply(c.str("rid"));
        if (r == null) {
            throw refuse("回复不存在或已删除");
        }
        if (!u.id.equals(Call.s(r, "uid"))) {
            throw refuse("只能删除自己的回复");
        }
        for (JsonObject a : repliesTo(Call.s(r, "pid"), Call.s(r, "id"))) {
            a.addProperty("deleted", Store.now());
        }
        r.addProperty("deleted", Store.now());
        c.msg = "删除成功";
        return Call.text("删除成功");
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
