package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Road rescue (repair orders) and the message centre of the stand-in server: the vehicle types, the
 * user's repair orders (HomeMallprinsitory, SysTemMessgeprinsitory, SystemMessgePresponsitory,
 * DingDanResponsitory's cancelPay) and the messages of By_Message_query / By_Message_clear.
 * <p>
 * Repair status: "0" waiting for a worker, "1" accepted, "2"/"3" priced and waiting for payment
 * ("3" once a payment was asked for with By_Repair_pay: the points it uses are held until it is
 * paid or cancelled), "4" paid and under repair, "5" repaired and waiting for the driver's
 * confirmation, "9" done (the request form shows again), "-1" cancelled. The driver's own calls
 * move "0" to "-1" (cancel), "2"/"3" to "3" or "4" (pay), "5" to "9" (confirm); the worker's moves
 * ("1" accept, "2" price, "5" repaired) are {@link #work}, and a balance payment of the order's
 * code ends in {@link #markPaid}. Money is in fen; one point is worth WalletCalls.SCORE_RATE yuan.
 * <p>
 * Messages are rows of Store.messages: id, uid (the user they are for), msg_type ("6042" system,
 * "6180" repair, "6221" forum replies, …), from_id, from_name, title, summary, create_time
 * (seconds), status, and for a forum reply pid (its post), content (the reply) and post_content
 * (what it answered). Every move of a repair order sends its driver a "6180" message.
 */
class RepairCalls extends Calls {
    static final String REPAIR_MESSAGE = "6180";
    /** repair_status of By_Repair_queryList that asks for the finished records (done or cancelled). */
    private static final String RECORDS = "8";

    RepairCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Repair_rely", this::vehicleTypes);
        h.put("By_Repair_current", this::current);
        h.put("By_Repair_add", this::add);
        h.put("By_Repair_del", this::cancel);
        h.put("By_Repair_pay", this::pay);
        h.put("By_Repair_cancelPay", this::cancelPay);
        h.put("By_Repair_done", this::done);
        h.put("By_Repair_queryList", this::records);
        h.put("By_Message_query", this::messages);
        h.put("By_Message_clear", this::clearMessages);
    }

    /** WeiXiuBeans {vehicle_type}: the vehicle types a driver can ask rescue for. */
    private JsonElement vehicleTypes(Call c) {
        JsonArray types = new JsonArray();
        for (JsonObject t : rows(store.seedArray("repair_types"))) {
            types.add(Call.obj("id", Call.s(t, "id"), "name", Call.s(t, "name"), "price", Call.s(t, "price")));
        }
        return Call.obj("vehicle_type", types);
    }

    static boolean open(JsonObject repair) {
        String status = Call.s(repair, "repair_status");
        return !"9".equals(status) && !"-1".equals(status);
    }

    /** The worker of a repair order as RepairBean.worker_info (empty fields before one accepts). */
    static JsonObject worker(Store store, String workerUid) {
        JsonObject w = workerRow(store, workerUid);
        if (w == null) {
            return Call.obj("uid", "", "mobile", "", "nickname", "", "worker_skills", new JsonArray());
        }
        JsonArray skills = new JsonArray();
        for (JsonElement s : w.getAsJsonArray("skills")) {
            skills.add(Call.obj("name", s.getAsString()));
        }
        return Call.obj("uid", workerUid, "mobile", Call.s(w, "mobile"), "nickname", Call.s(w, "nickname"),
                "worker_skills", skills);
    }

    private static JsonObject workerRow(Store store, String workerUid) {
        for (JsonObject w : rows(store.seedArray("workers"))) {
            if (Call.s(w, "uid").equals(workerUid)) {
                return w;
            }
        }
        return null;
    }

    /** The user's newest repair order that is neither done nor cancelled, or null. */
    private JsonObject openRepair(Store.User u) {
        JsonObject found = null;
        for (JsonObject r : store.repairs) {
            if (u.id.equals(Call.s(r, "uid")) && open(r)) {
                found = r;
            }
        }
        return found;
    }

    /** The user's own repair order of the param "id"; refuses another's or an unknown one. */
    private JsonObject own(Call c, Store.User u) {
        String id = c.need("id", "订单");
        for (JsonObject r : store.repairs) {
            if (id.equals(Call.s(r, "id")) && u.id.equals(Call.s(r, "uid"))) {
                return r;
            }
        }
        throw refuse("维修订单不存在");
    }

    /**
     * RepairBean: the user's newest repair order that is neither done nor cancelled; with none, a
     * bean with status "9" and empty id and mobile. create_time is in Unix seconds.
     */
    private JsonElement current(Call c) {
        Store.User u = user(c, "uid");
        JsonObject found = openRepair(u);
        if (found == null) {
            return Call.obj("id", "", "mobile", "", "repair_status", "9", "create_time", "" + Store.now(), "price", "0",
                    "repair_price", "0", "stuff_price", "0", "worker_uid", "", "worker_info", worker(store, ""));
        }
        return Call.obj("id", Call.s(found, "id"), "mobile", Call.s(found, "mobile"),
                "address", Call.s(found, "address"), "detail", Call.s(found, "detail"),
                "repair_status", Call.s(found, "repair_status"), "create_time", "" + Call.n(found, "create_time"),
                "price", Call.s(found, "price"), "repair_price", Call.s(found, "repair_price"),
                "stuff_price", Call.s(found, "stuff_price"), "worker_uid", Call.s(found, "worker_uid"),
                "worker_info", worker(store, Call.s(found, "worker_uid")));
    }

    /**
     * String: a new repair order ("0") at the given place, of a known vehicle type, with the
     * uploaded pictures' ids; one open order per driver.
     */
    private JsonElement add(Call c) {
        Store.User u = user(c, "uid");
        String mobile = c.need("mobile", "联系方式");
        String detail = c.need("detail", "描述");
        String address = c.need("address", "地址");
        String type = c.str("vehicle_type");
        if (store.seedRow("repair_types", type) == null) {
            throw refuse("请选择车辆类型");
        }
        String images = c.str("images");
        if (!images.isEmpty()) {
            for (String id : images.split(",")) {
                if (!store.pictures.containsKey(id)) {
                    throw refuse("图片不存在,请重新上传");
                }
            }
        }
        if (openRepair(u) != null) {
            throw refuse("您有进行中的维修订单");
        }
        String id = store.newId();
        long now = Store.now();
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + id;
        JsonObject repair = Call.obj("id", id, "order_code", code, "uid", u.id, "mobile", mobile,
                "address", address, "detail", detail, "vehicle_type", type, "area", c.str("area"),
                "images", images, "lng", c.str("lng"), "lat", c.str("lat"), "repair_status", "0",
                "create_time", now, "price", "0", "repair_price", "0", "stuff_price", "0", "worker_uid", "",
                "score", 0, "pay_amount", 0);
        store.repairs.add(repair);
        tell(store, repair, "维修订单已提交", "您的维修订单" + code + "已提交，正在为您寻找附近的师傅");
        c.msg = "提交成功";
        return Call.text("提交成功，请等待师傅接单");
    }

    /** String: cancels the user's order while no worker has taken it ("0"). */
    private JsonElement cancel(Call c) {
        Store.User u = user(c, "uid");
        JsonObject repair = own(c, u);
        if (!"0".equals(Call.s(repair, "repair_status"))) {
            throw refuse("师傅已接单，订单不能取消");
        }
        repair.addProperty("repair_status", "-1");
        tell(store, repair, "维修订单已取消", "您的维修订单" + Call.s(repair, "order_code") + "已取消");
        c.msg = "取消成功";
        return Call.text("订单已取消");
    }

    /**
     * GoPayBean {order_code, create_time, pay_amount}: the payment of a priced order ("2"/"3"), less the
     * points used (score, held from the user's points), with the invoice asked for (bill_type ""
     * none, "1" personal with a title, "2" company with a title and a tax number, both sent to one
     * of the user's addresses). When the points cover the price the order is paid ("4"); otherwise
     * it waits ("3") for the rest to be paid under its order_code.
     */
    private JsonElement pay(Call c) {
        Store.User u = user(c, "uid");
        JsonObject repair = own(c, u);
        String status = Call.s(repair, "repair_status");
        if (!"2".equals(status) && !"3".equals(status)) {
            throw refuse("4".equals(status) || "5".equals(status) ? "该订单已支付" : "师傅尚未报价，暂不能支付");
        }
        long score = c.num("score", 0);
        String billType = c.str("bill_type");
        if ("1".equals(billType) || "2".equals(billType)) {
            c.need("bill_title", "发票抬头");
            if ("2".equals(billType)) {
                c.need("bill_code", "发票税号");
            }
            long addressId = c.num("address_id", -1);
            boolean found = false;
            for (JsonObject a : store.addresses) {
                found |= Call.n(a, "id") == addressId && u.id.equals(Call.s(a, "uid"));
            }
            if (!found) {
                throw refuse("请添加收货地址");
            }
        } else if (!billType.isEmpty()) {
            throw refuse("发票类型不正确");
        }
        long held = Call.n(repair, "score");
        long points = u.score + held;
        if (score < 0 || score > points) {
            throw refuse("积分不足");
        }
        long price = Call.n(repair, "price");
        double fenPerPoint = Double.parseDouble(WalletCalls.SCORE_RATE) * 100;
        long pointsFen = Math.round(score * fenPerPoint);
        if (pointsFen > price) {
            throw refuse("该订单最多能使用" + (long) (price / fenPerPoint) + "积分");
        }
        u.score = points - score;
        repair.addProperty("score", score);
        repair.addProperty("pay_amount", price - pointsFen);
        repair.addProperty("bill_type", billType);
        repair.addProperty("bill_title", c.str("bill_title"));
        repair.addProperty("bill_code", c.str("bill_code"));
        repair.addProperty("address_id", c.str("address_id"));
        if (price - pointsFen == 0) {
            markPaid(store, repair);
            c.msg = "支付成功";
        } else {
            repair.addProperty("repair_status", "3");
        }
        return Call.obj("order_code", Call.s(repair, "order_code"), "create_time", date(Call.n(repair, "create_time")),
                "pay_amount", "" + (price - pointsFen));
    }

    /** String: gives up the payment asked for: the held points come back and the order is "2" again. */
    private JsonElement cancelPay(Call c) {
        Store.User u = user(c, "uid");
        JsonObject repair = own(c, u);
        String status = Call.s(repair, "repair_status");
        if ("3".equals(status)) {
            u.score += Call.n(repair, "score");
            repair.addProperty("score", 0);
            repair.addProperty("pay_amount", 0);
            repair.addProperty("repair_status", "2");
        } else if (!"2".equals(status)) {
            throw refuse("该订单不在待支付状态");
        }
        c.msg = "已取消支付";
        return Call.text("已取消支付");
    }

    /** String: the driver confirms the repaired order ("5"), which is then done ("9"). */
    private JsonElement done(Call c) {
        Store.User u = user(c, "uid");
        JsonObject repair = own(c, u);
        if (!"5".equals(Call.s(repair, "repair_status"))) {
            throw refuse("维修尚未完成，不能确认");
        }
        repair.addProperty("repair_status", "9");
        repair.addProperty("done_time", Store.now());
        tell(store, repair, "维修已完成", "您的维修订单" + Call.s(repair, "order_code") + "已确认完成，感谢使用");
        c.msg = "确认成功";
        return Call.text("维修已完成");
    }

    /**
     * WeiXiuiJiLuBean {list}: one page (current_page from 1, per_page) of the user's repair
     * records, newest first: repair_status "8" asks for the finished orders, done ("9") or
     * cancelled ("-1", which have no worker: the list shows them as 匿名), another value for the
     * orders in that status.
     */
    private JsonElement records(Call c) {
        Store.User u = user(c, "uid");
        String wanted = c.str("repair_status");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = store.repairs.size() - 1; i >= 0; i--) {
            JsonObject r = store.repairs.get(i);
            String status = Call.s(r, "repair_status");
            if (u.id.equals(Call.s(r, "uid")) && (RECORDS.equals(wanted) ? !open(r) : status.equals(wanted))) {
                mine.add(r);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : page(mine, c.num("current_page", 1), c.num("per_page", 10))) {
            JsonObject w = workerRow(store, Call.s(r, "worker_uid"));
            list.add(Call.obj("id", Call.s(r, "id"), "order_code", Call.s(r, "order_code"),
                    "create_time", "" + Call.n(r, "create_time"),
                    "worker_realname", w == null ? "" : Call.s(w, "nickname"),
                    "worker_mobile", w == null ? "" : Call.s(w, "mobile"), "price", Call.s(r, "price"),
                    "repair_price", Call.s(r, "repair_price"), "stuff_price", Call.s(r, "stuff_price"),
                    "detail", Call.s(r, "detail"), "images", Call.s(r, "images"),
                    "repair_status", Call.s(r, "repair_status")));
        }
        return Call.obj("list", list);
    }

    /**
     * SystemMessgeBean {count, list}: one page (page_index from 1, page_size) of the user's
     * messages of msg_type, newest first; count is how many there are in all.
     */
    private JsonElement messages(Call c) {
        Store.User u = user(c, "uid");
        String type = c.need("msg_type", "消息类型");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            JsonObject m = store.messages.get(i);
            if (u.id.equals(Call.s(m, "uid")) && type.equals(Call.s(m, "msg_type"))) {
                mine.add(m);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : page(mine, c.num("page_index", 1), c.num("page_size", 10))) {
            String time = "" + Call.n(m, "create_time");
            list.add(Call.obj("id", Call.s(m, "id"), "msg_id", Call.s(m, "id"), "create_time", time,
                    "send_time", time, "from_id", Call.s(m, "from_id"), "from_name", Call.s(m, "from_name"),
                    "to_id", u.id, "title", Call.s(m, "title"), "summary", Call.s(m, "summary"),
                    "status", Call.s(m, "status"), "msg_status", Call.s(m, "status"), "dtree_type", type,
                    "extra", Call.s(m, "pid"), "content", Call.s(m, "content"),
                    "post_content", Call.s(m, "post_content")));
        }
        return Call.obj("count", String.valueOf(mine.size()), "list", list);
    }

    /** String: deletes one of the user's messages of msg_type (msg_id), or all of them (msg_id "0"). */
    private JsonElement clearMessages(Call c) {
        Store.User u = user(c, "uid");
        String type = c.need("msg_type", "消息类型");
        String id = c.need("msg_id", "消息");
        int removed = 0;
        for (Iterator<JsonObject> it = store.messages.iterator(); it.hasNext(); ) {
            JsonObject m = it.next();
            if (u.id.equals(Call.s(m, "uid")) && type.equals(Call.s(m, "msg_type"))
                    && ("0".equals(id) || id.equals(Call.s(m, "id")))) {
                it.remove();
                removed++;
            }
        }
        if ("0".equals(id)) {
            c.msg = "已清空";
            return Call.text("已清空");
        }
        if (removed == 0) {
            throw refuse("消息不存在或已删除");
        }
        c.msg = "删除成功";
        return Call.text("删除成功");
    }

    // ---- server-side moves: the worker's app, the payment, the operator ----

    /**
     * What the worker's app does to repair order id: "1" accept it ("0", worker workerUid of the
     * seed), "2" price it ("1", repairPrice + stuffPrice fen), "5" report it repaired ("4"). Any
     * other move is refused with an IllegalStateException.
     */
    static void work(Store store, String id, String status, String workerUid, long repairPrice, long stuffPrice) {
        JsonObject repair = null;
        for (JsonObject r : store.repairs) {
            if (id.equals(Call.s(r, "id"))) {
                repair = r;
            }
        }
        if (repair == null) {
            throw new IllegalStateException("no repair order " + id);
        }
        String now = Call.s(repair, "repair_status");
        String code = Call.s(repair, "order_code");
        if ("1".equals(status) && "0".equals(now)) {
            JsonObject w = workerRow(store, workerUid);
            if (w == null) {
                throw new IllegalStateException("no worker " + workerUid);
            }
            repair.addProperty("worker_uid", workerUid);
            tell(store, repair, "师傅已接单", Call.s(w, "nickname") + "已接单，联系电话" + Call.s(w, "mobile"));
        } else if ("2".equals(status) && "1".equals(now)) {
            repair.addProperty("repair_price", String.valueOf(repairPrice));
            repair.addProperty("stuff_price", String.valueOf(stuffPrice));
            repair.addProperty("price", String.valueOf(repairPrice + stuffPrice));
            tell(store, repair, "师傅已报价", "维修订单" + code + "共计¥" + (repairPrice + stuffPrice) / 100.0 + "，请支付");
        } else if ("5".equals(status) && "4".equals(now)) {
            tell(store, repair, "维修已完成", "维修订单" + code + "已修好，请确认完成");
        } else {
            throw new IllegalStateException("repair " + id + " cannot move from " + now + " to " + status);
        }
        repair.addProperty("repair_status", status);
    }

    /**
     * The user's repair order waiting ("3") for the rest of its price to be paid under code
     * (By_Repair_pay's order_code), or null; its "pay_amount" is the fen still to pay.
     */
    static JsonObject awaitingPayment(Store store, String uid, String code) {
        for (JsonObject r : store.repairs) {
            if (uid.equals(Call.s(r, "uid")) && code.equals(Call.s(r, "order_code"))
                    && "3".equals(Call.s(r, "repair_status"))) {
                return r;
            }
        }
        return null;
    }

    /** The order is paid: the worker starts the repair ("4"). */
    static void markPaid(Store store, JsonObject repair) {
        repair.addProperty("repair_status", "4");
        repair.addProperty("pay_time", Store.now());
        tell(store, repair, "支付成功", "维修订单" + Call.s(repair, "order_code") + "已支付，师傅正在为您维修");
    }

    /** A repair message to the order's driver. */
    private static void tell(Store store, JsonObject repair, String title, String summary) {
        message(store, Call.s(repair, "uid"), REPAIR_MESSAGE, "0", "道路救援", title, summary);
    }

    /** Keeps a message of msgType for user toUid. */
    static JsonObject message(Store store, String toUid, String msgType, String fromId, String fromName,
                              String title, String summary) {
        JsonObject m = Call.obj("id", store.newId(), "uid", toUid, "msg_type", msgType, "from_id", fromId,
                "from_name", fromName, "title", title, "summary", summary, "create_time", Store.now(),
                "status", "0");
        store.messages.add(m);
        return m;
    }
}
