package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The store side of the stand-in server: banners, the home goods, categories, goods lists,
 * search, goods detail and pay ways, all read from the seed (LunBoResponsitory, ShopMallSearch);
 * each user's cart, the orders made from it or bought at once, their states (1 to pay, 2 to ship,
 * 3 to receive, 4 done, 8 closed) and their payment from the wallet balance. Third-party payment
 * (WeChat) only hands out a pay request: the order stays unpaid. The seller ships a paid order
 * from the back office (AppServer.ship); a point is worth WalletCalls.SCORE_RATE yuan.
 */
class MallCalls extends Calls {

    MallCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Banners_query", this::banners);
        h.put("By_Banners_click", this::bannerClick);
        h.put("By_Index_index", this::home);
        h.put("By_Category_querySubCategory", this::subCategories);
        h.put("By_Product_search", this::search);
        h.put("By_Product_searchKeywords", this::searchKeywords);
        h.put("By_Product_detail", this::detail);
        h.put("By_Config_supportPayways", c -> store.seedArray("pay_ways").deepCopy());
        h.put("By_Cart_add", this::cartAdd);
        h.put("By_Cart_query", this::cartQuery);
        h.put("By_Cart_update", this::cartUpdate);
        h.put("By_Cart_del", this::cartDel);
        h.put("By_Order_create", this::orderCreate);
        h.put("By_Order_buyNow", this::buyNow);
        h.put("By_Order_rebuy", this::rebuy);
        h.put("By_Order_query", this::orderQuery);
        h.put("By_Order_detail", this::orderDetail);
        h.put("By_Order_cancel", this::orderCancel);
        h.put("By_Order_confirm", this::orderConfirm);
        h.put("By_Pay_balance", this::payBalance);
        h.put("By_Pay_weixin", this::payWeixin);
    }

    /** A path on this server becomes a full address; other text stays. */
    String link(String url) {
        return url.startsWith("/") ? server.origin() + url : url;
    }

    /** List<LunBoBean>: the banners of the position (all when none is given). */
    private JsonElement banners(Call c) {
        String position = c.str("position");
        JsonArray out = new JsonArray();
        for (JsonObject b : rows(store.seedArray("banners"))) {
            if (position.isEmpty() || position.equals(Call.s(b, "position"))) {
                out.add(Call.obj("id", Call.s(b, "id"), "img", Call.s(b, "img"), "url", link(Call.s(b, "url")),
                        "title", Call.s(b, "title")));
            }
        }
        return out;
    }

    /** String: counts a click on the banner. */
    private JsonElement bannerClick(Call c) {
        JsonObject banner = store.seedRow("banners", c.need("id", "轮播图"));
        if (banner == null) {
            throw refuse("轮播图不存在");
        }
        banner.addProperty("clicks", Call.n(banner, "clicks") + 1);
        return Call.text("ok");
    }

    /** ShouYeBean {products}: the best-selling goods, size of them. */
    private JsonElement home(Call c) {
        visitor(c, "uid");
        List<JsonObject> goods = rows(store.seedArray("goods"));
        goods.sort(Comparator.comparingLong((JsonObject g) -> Call.n(g, "sales")).reversed());
        JsonArray products = new JsonArray();
        for (JsonObject g : page(goods, 1, c.num("size", 10))) {
            products.add(Call.obj("id", Call.s(g, "id"), "name", Call.s(g, "name"), "img", Call.s(g, "main_img"),
                    "price", Call.s(g, "price")));
        }
        return Call.obj("products", products);
    }

    /** List<ZiLeiMuBean>: the sub-categories of cate_id. */
    private JsonElement subCategories(Call c) {
        String parent = c.need("cate_id", "分类");
        JsonArray out = new JsonArray();
        for (JsonObject cat : rows(store.seedArray("categories"))) {
            if (parent.equals(Call.s(cat, "pid"))) {
                out.add(Call.obj("id", Call.s(cat, "id"), "name", Call.s(cat, "name"), "img", Call.s(cat, "img")));
            }
        }
        return out;
    }

    /** Whether goods g is in category cate (itself or one of its sub-categories). */
    private boolean inCategory(JsonObject g, String cate) {
        if (cate.isEmpty() || cate.equals(Call.s(g, "cate_id"))) {
            return true;
        }
        JsonObject own = store.seedRow("categories", Call.s(g, "cate_id"));
        return own != null && cate.equals(Call.s(own, "pid"));
    }

    /** GoodsModel {list}: goods of a category and/or keyword, price range in fen, ordered, one page. */
    private JsonElement search(Call c) {
        String cate = c.str("cate_id");
        String keyword = c.str("keyword");
        long low = c.num("l_price", Long.MIN_VALUE);
        long high = c.num("r_price", Long.MAX_VALUE);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : rows(store.seedArray("goods"))) {
            long price = Call.n(g, "price");
            if (inCategory(g, cate) && matches(g, keyword) && price >= low && price <= high) {
                found.add(g);
            }
        }
        switch (c.str("order")) {
            case "pa":
                found.sort(Comparator.comparingLong(g -> Call.n(g, "price")));
                break;
            case "pd":
                found.sort(Comparator.comparingLong((JsonObject g) -> Call.n(g, "price")).reversed());
                break;
            case "sd":
                found.sort(Comparator.comparingLong((JsonObject g) -> Call.n(g, "sales")).reversed());
                break;
            default:
                break;
        }
        long pageIndex = c.num("page_index", 1);
        long pageSize = c.num("page_size", 10);
        JsonArray list = new JsonArray();
        for (JsonObject g : page(found, pageIndex, pageSize)) {
            list.add(listItem(g));
        }
        return Call.obj("list", list, "total", String.valueOf(found.size()), "page_index", String.valueOf(pageIndex),
                "page_size", String.valueOf(pageSize));
    }

    private static boolean matches(JsonObject g, String keyword) {
        return keyword.isEmpty() || Call.s(g, "name").contains(keyword) || Call.s(g, "secondary_headlines").contains(keyword);
    }

    /** GoodsModel.GoodsList: a goods row with its activity groups (6204 = 特惠). */
    static JsonObject listItem(JsonObject g) {
        JsonArray groups = new JsonArray();
        for (JsonElement gid : g.getAsJsonArray("groups")) {
            groups.add(Call.obj("g_id", gid.getAsString()));
        }
        return Call.obj("id", Call.s(g, "id"), "name", Call.s(g, "name"), "price", Call.s(g, "price"),
                "main_img", Call.s(g, "main_img"), "secondary_headlines", Call.s(g, "secondary_headlines"),
                "_group", groups);
    }

    /** List<SouSuoMall>: goods whose name or headline holds the keyword. */
    private JsonElement searchKeywords(Call c) {
        String keyword = c.need("keyword", "搜索内容");
        JsonArray out = new JsonArray();
        for (JsonObject g : rows(store.seedArray("goods"))) {
            if (matches(g, keyword)) {
                out.add(Call.obj("id", Call.s(g, "id"), "name", Call.s(g, "name"), "price", Call.s(g, "price"),
                        "main_img", Call.s(g, "main_img")));
            }
        }
        return out;
    }

    /** GoodsDetailBean: the goods with its specifications (skus). */
    private JsonElement detail(Call c) {
        JsonObject g = store.seedRow("goods", c.need("id", "商品"));
        if (g == null) {
            throw refuse("商品不存在或已下架");
        }
        JsonArray skus = new JsonArray();
        for (JsonObject p : rows(g.getAsJsonArray("params"))) {
            String price = Call.s(p, "price").isEmpty() ? Call.s(g, "price") : Call.s(p, "price");
            skus.add(Call.obj("sku_id", Call.s(p, "id"), "sku_desc", Call.s(p, "name"), "price", price));
        }
        JsonObject out = listItem(g);
        out.addProperty("content", Call.s(g, "detail"));
        out.add("imgs", g.getAsJsonArray("imgs").deepCopy());
        out.addProperty("stock", Call.s(g, "stock"));
        out.addProperty("sales", Call.s(g, "sales"));
        out.add("skus", skus);
        return out;
    }

    // ---- cart ----

    /** The goods holding the specification skuId, or null. */
    private JsonObject goodsOfSku(String skuId) {
        for (JsonObject g : rows(store.seedArray("goods"))) {
            if (spec(g, skuId) != null) {
                return g;
            }
        }
        return null;
    }

    /** The specification skuId of goods g, or null. */
    private static JsonObject spec(JsonObject g, String skuId) {
        for (JsonObject p : rows(g.getAsJsonArray("params"))) {
            if (Call.s(p, "id").equals(skuId)) {
                return p;
            }
        }
        return null;
    }

    /** The price in fen of one piece of specification p of goods g. */
    private static long price(JsonObject g, JsonObject p) {
        return Call.s(p, "price").isEmpty() ? Call.n(g, "price") : Call.n(p, "price");
    }

    private static long count(Call c) {
        long count = c.num("count", 0);
        if (count < 1) {
            throw refuse("购买数量至少为1");
        }
        return count;
    }

    private static void inStock(JsonObject g, long count) {
        if (count > Call.n(g, "stock")) {
            throw refuse("库存不足,剩余库存" + Call.n(g, "stock"));
        }
    }

    /** The cart row id of user u; refuses when it is not in u's cart. */
    private JsonObject cartRow(Store.User u, String id) {
        for (JsonObject row : store.cart) {
            if (Call.s(row, "id").equals(id) && Call.s(row, "uid").equals(u.id)) {
                return row;
            }
        }
        throw refuse("购物车中没有该商品");
    }

    /** String: puts count pieces of a specification in the cart, adding to a row of the same one. */
    private JsonElement cartAdd(Call c) {
        Store.User u = user(c, "uid");
        JsonObject g = store.seedRow("goods", c.need("p_id", "商品"));
        if (g == null) {
            throw refuse("商品不存在或已下架");
        }
        if (spec(g, c.need("sku_id", "规格")) == null) {
            throw refuse("请选择规格");
        }
        long count = count(c);
        JsonObject row = null;
        for (JsonObject r : store.cart) {
            if (Call.s(r, "uid").equals(u.id) && Call.s(r, "sku_id").equals(c.str("sku_id"))) {
                row = r;
            }
        }
        inStock(g, count + (row == null ? 0 : Call.n(row, "count")));
        if (row == null) {
            store.cart.add(Call.obj("id", store.newId(), "uid", u.id, "p_id", Call.s(g, "id"), "sku_id", c.str("sku_id"),
                    "count", count, "create_time", Store.now()));
        } else {
            row.addProperty("count", Call.n(row, "count") + count);
        }
        c.msg = "加入购物车成功";
        return Call.text("加入购物车成功");
    }

    /** List<GouWuCheBean>: the user's cart rows, newest first, with the goods' name, price and stock. */
    private JsonElement cartQuery(Call c) {
        Store.User u = user(c, "uid");
        JsonArray out = new JsonArray();
        for (int i = store.cart.size() - 1; i >= 0; i--) {
            JsonObject row = store.cart.get(i);
            if (!Call.s(row, "uid").equals(u.id)) {
                continue;
            }
            JsonObject g = store.seedRow("goods", Call.s(row, "p_id"));
            JsonObject p = spec(g, Call.s(row, "sku_id"));
            boolean sells = Call.n(g, "stock") > 0;
            out.add(Call.obj("id", Call.s(row, "id"), "uid", u.id, "p_id", Call.s(g, "id"), "sku_id", Call.s(p, "id"),
                    "name", Call.s(g, "name"), "sku_desc", Call.s(p, "name"), "price", String.valueOf(price(g, p)),
                    "ori_price", Call.s(g, "market_price"), "count", Call.n(row, "count"), "icon_url", Call.s(g, "main_img"),
                    "quantity", Call.s(g, "stock"), "unit_desc", Call.s(g, "unit"), "onshelf", "1",
                    "item_status", sells ? "1" : "2", "item_status_desc", sells ? "正常" : "已售罄",
                    "create_time", date(Call.n(row, "create_time"))));
        }
        return out;
    }

    /** String: sets the count of a cart row. */
    private JsonElement cartUpdate(Call c) {
        JsonObject row = cartRow(user(c, "uid"), c.need("id", "商品"));
        long count = count(c);
        inStock(store.seedRow("goods", Call.s(row, "p_id")), count);
        row.addProperty("count", count);
        c.msg = "修改成功";
        return Call.text("修改成功");
    }

    /** String: takes a row out of the cart. */
    private JsonElement cartDel(Call c) {
        store.cart.remove(cartRow(user(c, "uid"), c.need("id", "商品")));
        c.msg = "删除成功";
        return Call.text("删除成功");
    }

    // ---- orders ----

    /** The delivery address id of user u; refuses when it is not one of u's. */
    private JsonObject address(Store.User u, String id) {
        if (id.isEmpty()) {
            throw refuse("请添加收货地址");
        }
        for (JsonObject a : store.addresses) {
            if (Call.s(a, "id").equals(id) && Call.s(a, "uid").equals(u.id)) {
                return a;
            }
        }
        throw refuse("收货地址不存在");
    }

    /** One goods line of an order: count pieces of specification p of goods g at today's price. */
    private static JsonObject line(JsonObject g, JsonObject p, long count) {
        return Call.obj("p_id", Call.s(g, "id"), "sku_id", Call.s(p, "id"), "name", Call.s(g, "name"),
                "sku_desc", Call.s(p, "name"), "img", Call.s(g, "main_img"), "price", String.valueOf(price(g, p)),
                "ori_price", Call.s(g, "market_price"), "count", count);
    }

    /**
     * A new order of user u with the goods lines (their stock is taken), delivered to the address,
     * paying score points; paid at once when the points cover it all. Returns GoPayBean.
     */
    private JsonObject newOrder(Call c, Store.User u, List<JsonObject> lines, JsonObject address) {
        long total = 0;
        for (JsonObject l : lines) {
            inStock(store.seedRow("goods", Call.s(l, "p_id")), Call.n(l, "count"));
            total += Call.n(l, "price") * Call.n(l, "count");
        }
        long score = c.num("score", 0);
        if (score < 0 || score > u.score) {
            throw refuse("没有这么多积分");
        }
        double rate = Double.parseDouble(WalletCalls.SCORE_RATE);
        long scorePay = Math.round(score * rate * 100);
        if (scorePay > total) {
            throw refuse("该订单最多能使用" + (long) Math.floor(total / (rate * 100)) + "积分");
        }
        String billType = c.str("bill_type").isEmpty() ? "0" : c.str("bill_type");
        if (!billType.equals("0") && c.str("bill_title").isEmpty()) {
            throw refuse("请输入发票抬头");
        }
        if (billType.equals("2") && c.str("bill_code").isEmpty()) {
            throw refuse("请输入发票税号");
        }
        u.score -= score;
        long now = Store.now();
        String id = store.newId();
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + id;
        JsonArray items = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject g = store.seedRow("goods", Call.s(l, "p_id"));
            g.addProperty("stock", String.valueOf(Call.n(g, "stock") - Call.n(l, "count")));
            l.addProperty("id", store.newId());
            l.addProperty("order_code", code);
            l.addProperty("createtime", date(now));
            items.add(l);
        }
        JsonObject order = Call.obj("id", id, "order_code", code, "uid", u.id, "create_seconds", now,
                "createtime", date(now), "query_status", "1", "price", String.valueOf(total),
                "score", String.valueOf(score), "score_pay", String.valueOf(scorePay), "bill_type", billType,
                "bill_title", c.str("bill_title"), "bill_code", c.str("bill_code"), "note", c.str("note"),
                "address", address.deepCopy(), "items", items, "pay_type", "");
        if (scorePay == total) {
            paid(order, "score");
        }
        store.orders.add(order);
        return Call.obj("order_code", code, "create_time", date(now));
    }

    /** Marks the order paid (now waiting to ship) and counts its sales. */
    private void paid(JsonObject order, String payType) {
        order.addProperty("query_status", "2");
        order.addProperty("pay_type", payType);
        order.addProperty("pay_seconds", Store.now());
        for (JsonObject l : rows(order.getAsJsonArray("items"))) {
            JsonObject g = store.seedRow("goods", Call.s(l, "p_id"));
            g.addProperty("sales", String.valueOf(Call.n(g, "sales") + Call.n(l, "count")));
        }
    }

    /** GoPayBean: an order of the cart rows ids (they leave the cart). */
    private JsonElement orderCreate(Call c) {
        Store.User u = user(c, "uid");
        List<JsonObject> rowsOfCart = new ArrayList<>();
        List<JsonObject> lines = new ArrayList<>();
        for (String id : c.need("ids", "商品").split(",")) {
            JsonObject row = cartRow(u, id.trim());
            JsonObject g = store.seedRow("goods", Call.s(row, "p_id"));
            rowsOfCart.add(row);
            lines.add(line(g, spec(g, Call.s(row, "sku_id")), Call.n(row, "count")));
        }
        JsonObject bean = newOrder(c, u, lines, address(u, c.str("address_id")));
        store.cart.removeAll(rowsOfCart);
        c.msg = "订单已生成";
        return bean;
    }

    /** GoPayBean: an order of count pieces of one specification, past the cart. */
    private JsonElement buyNow(Call c) {
        Store.User u = user(c, "uid");
        JsonObject g = goodsOfSku(c.need("sku_pkid", "规格"));
        if (g == null) {
            throw refuse("商品不存在或已下架");
        }
        List<JsonObject> lines = new ArrayList<>();
        lines.add(line(g, spec(g, c.str("sku_pkid")), count(c)));
        c.msg = "订单已生成";
        return newOrder(c, u, lines, address(u, c.str("address_id")));
    }

    /** GoPayBean: a new order to pay with the goods of one of the user's orders. */
    private JsonElement rebuy(Call c) {
        Store.User u = user(c, "uid");
        JsonObject old = order(u, c.need("order_code", "订单"));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject l : rows(old.getAsJsonArray("items"))) {
            JsonObject g = store.seedRow("goods", Call.s(l, "p_id"));
            lines.add(line(g, spec(g, Call.s(l, "sku_id")), Call.n(l, "count")));
        }
        c.msg = "订单已生成";
        return newOrder(c, u, lines, old.getAsJsonObject("address"));
    }

    /** The seller ships the paid order code; refuses any other order. */
    static void ship(Store store, String code) {
        for (JsonObject o : store.orders) {
            if (Call.s(o, "order_code").equals(code) && "2".equals(Call.s(o, "query_status"))) {
                o.addProperty("query_status", "3");
                o.addProperty("ship_seconds", Store.now());
                return;
            }
        }
        throw new IllegalArgumentException("no paid order " + code + " to ship");
    }

    /** The order code of user u; refuses when u has no such order. */
    private JsonObject order(Store.User u, String code) {
        for (JsonObject o : store.orders) {
            if (Call.s(o, "order_code").equals(code) && Call.s(o, "uid").equals(u.id)) {
                return o;
            }
        }
        throw refuse("订单不存在");
    }

    /** An order's lines as the order screens read them (count as text). */
    private static JsonArray items(JsonObject order) {
        JsonArray out = new JsonArray();
        for (JsonObject l : rows(order.getAsJsonArray("items"))) {
            JsonObject item = l.deepCopy();
            item.addProperty("count", Call.s(l, "count"));
            item.addProperty("psku_id", Call.s(l, "sku_id"));
            out.add(item);
        }
        return out;
    }

    /** DingDanQuery {count, list}: one page of the user's orders in a state ("0" or "" all; "4" done). */
    private JsonElement orderQuery(Call c) {
        Store.User u = user(c, "uid");
        String state = c.str("query_status");
        String keyword = c.str("keyword");
        List<JsonObject> found = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = store.orders.get(i);
            if (!Call.s(o, "uid").equals(u.id)) {
                continue;
            }
            String s = Call.s(o, "query_status");
            boolean inState = state.isEmpty() || state.equals("0") || state.equals(s)
                    || (state.equals("4") && s.equals("7"));
            if (inState && (keyword.isEmpty() || Call.s(o, "items").contains(keyword))) {
                found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(found, c.num("page_index", 1), c.num("page_size", 10))) {
            String s = Call.s(o, "query_status");
            list.add(Call.obj("id", Call.s(o, "id"), "order_code", Call.s(o, "order_code"),
                    "pay_code", Call.s(o, "order_code"), "uid", u.id, "createtime", Call.s(o, "createtime"),
                    "query_status", s, "status", s, "order_status", s, "pay_status", s.equals("1") || s.equals("8") ? "0" : "1",
                    "pay_type", Call.s(o, "pay_type"), "price", Call.s(o, "price"), "goods_amount", Call.s(o, "price"),
                    "discount_money", Call.s(o, "score_pay"), "post_price", "0", "note", Call.s(o, "note"),
                    "items", items(o)));
        }
        return Call.obj("count", String.valueOf(found.size()), "list", list);
    }

    /** OrderDetailBean: one of the user's orders with its lines, points and invoice. */
    private JsonElement orderDetail(Call c) {
        JsonObject o = order(user(c, "uid"), c.need("order_code", "订单"));
        JsonObject out = Call.obj("order_code", Call.s(o, "order_code"), "createtime", Call.s(o, "createtime"),
                "query_status", Call.s(o, "query_status"), "price", Call.s(o, "price"), "score", Call.s(o, "score"),
                "score_pay", Call.s(o, "score_pay"), "bill_type", Call.s(o, "bill_type"),
                "bill_title", Call.s(o, "bill_title"), "bill_code", Call.s(o, "bill_code"), "note", Call.s(o, "note"),
                "pay_type", Call.s(o, "pay_type"), "items", items(o));
        out.add("address", o.getAsJsonObject("address").deepCopy());
        return out;
    }

    /** String: closes an unpaid order; its stock and points come back. */
    private JsonElement orderCancel(Call c) {
        Store.User u = user(c, "uid");
        JsonObject o = order(u, c.need("order_code", "订单"));
        if (!"1".equals(Call.s(o, "query_status"))) {
            throw refuse("只有待付款的订单可以取消");
        }
        o.addProperty("query_status", "8");
        for (JsonObject l : rows(o.getAsJsonArray("items"))) {
            JsonObject g = store.seedRow("goods", Call.s(l, "p_id"));
            g.addProperty("stock", String.valueOf(Call.n(g, "stock") + Call.n(l, "count")));
        }
        u.score += Call.n(o, "score");
        c.msg = "订单已取消";
        return Call.text("订单已取消");
    }

    /** String: the user confirms receipt of a shipped order, which is then done. */
    private JsonElement orderConfirm(Call c) {
        JsonObject o = order(user(c, "uid"), c.need("order_code", "订单"));
        if (!"3".equals(Call.s(o, "query_status"))) {
            throw refuse("2".equals(Call.s(o, "query_status")) ? "订单尚未发货" : "该订单不能确认收货");
        }
        o.addProperty("query_status", "4");
        c.msg = "确认收货成功";
        return Call.text("确认收货成功");
    }

    /**
     * String: pays from the wallet balance (fen) an unpaid goods order of the user, or the repair
     * order waiting for payment under that code (RepairCalls).
     */
    private JsonElement payBalance(Call c) {
        Store.User u = user(c, "uid");
        String code = c.need("pay_code", "订单");
        JsonObject repair = RepairCalls.awaitingPayment(store, u.id, code);
        JsonObject o = repair == null ? order(u, code) : null;
        if (o != null && !"1".equals(Call.s(o, "query_status"))) {
            throw refuse("订单已支付或已关闭");
        }
        if (u.paySecret == null || u.paySecret.isEmpty()) {
            throw refuse("请先设置支付密码");
        }
        if (repair != null) {
            WalletCalls.move(store, u, -Call.n(repair, "pay_amount"), "道路救援订单" + code);
            RepairCalls.markPaid(store, repair);
        } else {
            WalletCalls.move(store, u, Call.n(o, "score_pay") - Call.n(o, "price"), "商城订单" + code);
            paid(o, "balance");
        }
        c.msg = "支付成功";
        return Call.text("支付成功");
    }

    /**
     * Map of WeChat pay request fields for pay_code. The billing stand-in never reports the payment,
     * so the order stays unpaid; a known order that is no longer unpaid is refused.
     */
    private JsonElement payWeixin(Call c) {
        String code = c.need("pay_code", "订单");
        for (JsonObject o : store.orders) {
            if (Call.s(o, "order_code").equals(code) && !"1".equals(Call.s(o, "query_status"))) {
                throw refuse("订单已支付或已关闭");
            }
        }
        String nonce = Long.toHexString(store.random.nextLong());
        String timestamp = String.valueOf(Store.now());
        String prepay = "wx" + timestamp + Integer.toHexString(code.hashCode());
        JsonObject out = Call.obj("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", prepay,
                "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp);
        out.addProperty("sign", Integer.toHexString((prepay + nonce + timestamp).hashCode()).toUpperCase());
        return out;
    }
}
