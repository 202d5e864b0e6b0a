package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Base of the stand-in server's handler groups: the shared state and the session checks. A call
 * that names a user (by uid) or a ticket whose session has ended, or that the server does not
 * know, is refused with "1111", which the app takes as "logged out".
 */
abstract class Calls {
    static final String ENDED = "1111";

    final AppServer server;
    final Store store;

    Calls(AppServer server) {
        this.server = server;
        this.store = server.store;
    }

    abstract void register(Map<String, AppServer.Handler> handlers);

    /**
     * The logged-in user named by the param key; refuses when absent, and with "1111" when the
     * user is unknown, its session ended, or the call's ticket "s_id" is not that user's.
     */
    Store.User user(Call call, String key) {
        String uid = call.str(key);
        if (uid.isEmpty()) {
            throw new Call.Refused("-1", "请先登录");
        }
        return live(call, uid);
    }

    /** As user(), but null when the param is absent (calls that also serve visitors). */
    Store.User visitor(Call call, String key) {
        String uid = call.str(key);
        return uid.isEmpty() ? null : live(call, uid);
    }

    private Store.User live(Call call, String uid) {
        Store.User u = store.users.get(uid);
        if (u == null || u.ticket == null || (call.has("s_id") && !call.str("s_id").equals(u.ticket))) {
            throw new Call.Refused(ENDED, "登录已失效，请重新登录");
        }
        return u;
    }

    static Call.Refused refuse(String msg) {
        return new Call.Refused("-1", msg);
    }

    /** One page (1-based) of rows. */
    static <T> List<T> page(List<T> rows, long pageIndex, long pageSize) {
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        if (pageSize < 1) {
            pageSize = 10;
        }
        int from = (int) Math.min(rows.size(), (pageIndex - 1) * pageSize);
        int to = (int) Math.min(rows.size(), from + pageSize);
        return new ArrayList<>(rows.subList(from, to));
    }

    static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** "yyyy-MM-dd HH:mm" of a time in seconds, in this machine's time zone (as the app shows times). */
    static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return f.format(new Date(seconds * 1000));
    }

    /** "刚刚", "5分钟前", … as the forum shows times. */
    static String ago(long seconds) {
        long d = Store.now() - seconds;
        if (d < 60) {
            return "刚刚";
        } else if (d < 3600) {
            return d / 60 + "分钟前";
        } else if (d < 86400) {
            return d / 3600 + "小时前";
        } else if (d < 86400 * 30) {
            return d / 86400 + "天前";
        }
        return date(seconds);
    }
}
