package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The address book of the stand-in server: each user's delivery addresses and the default one
 * (UserResponsitory's address calls). Each address is one row of Store.addresses with the fields
 * of MyAddressBean: id, uid, contactname, mobile, postal_code, province, city, area, detailinfo,
 * is_default (1/0), country, country_id, update_time. A user keeps at most MAX addresses; an
 * address saved as the default clears the mark on the user's others.
 */
class AddressCalls extends Calls {
    /** The most addresses one user keeps, as the list screen counts them. */
    static final int MAX = 10;

    AddressCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Address_query", this::query);
        h.put("By_Address_default", this::byDefault);
        h.put("By_Address_add", this::add);
        h.put("By_Address_update", this::update);
        h.put("By_Address_del", this::delete);
    }

    /** The user's addresses, in the order they were added. */
    private List<JsonObject> of(Store.User u) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : store.addresses) {
            if (Call.s(a, "uid").equals(u.id)) {
                mine.add(a);
            }
        }
        return mine;
    }

    private JsonObject mine(Store.User u, String id) {
        for (JsonObject a : of(u)) {
            if (Call.s(a, "id").equals(id)) {
                return a;
            }
        }
        throw refuse("收货地址不存在");
    }

    /** List of MyAddressBean. */
    private JsonElement query(Call c) {
        return Call.arr(of(user(c, "uid")));
    }

    /** MyAddressBean: the default address, else the first one; refused when there is none. */
    private JsonElement byDefault(Call c) {
        List<JsonObject> mine = of(user(c, "uid"));
        if (mine.isEmpty()) {
            throw refuse("暂无收货地址");
        }
        for (JsonObject a : mine) {
            if (Call.n(a, "is_default") == 1) {
                return a;
            }
        }
        return mine.get(0);
    }

    private JsonElement add(Call c) {
        Store.User u = user(c, "uid");
        List<JsonObject> mine = of(u);
        if (mine.size() >= MAX) {
            throw refuse("收货地址最多" + MAX + "条");
        }
        JsonObject row = Call.obj("id", Long.parseLong(store.newId()), "uid", Long.parseLong(u.id));
        fill(row, c, mine);
        store.addresses.add(row);
        c.msg = "添加成功";
        return Call.text("添加成功");
    }

    private JsonElement update(Call c) {
        Store.User u = user(c, "uid");
        JsonObject row = mine(u, c.need("id", "地址"));
        fill(row, c, of(u));
        c.msg = "修改成功";
        return Call.text("修改成功");
    }

    private JsonElement delete(Call c) {
        Store.User u = user(c, "uid");
        store.addresses.remove(mine(u, c.need("id", "地址")));
        c.msg = "删除成功";
        return Call.text("删除成功");
    }

    /** Sets the sent fields on row; a new default takes the mark from the user's other addresses. */
    private static void fill(JsonObject row, Call c, List<JsonObject> mine) {
        String name = c.need("contactname", "收货人");
        String mobile = c.need("mobile", "手机号");
        String postal = c.need("postal_code", "邮编");
        String detail = c.need("detailinfo", "详细地址");
        if (!postal.matches("\\d{1,9}")) {
            throw refuse("请输入正确的邮编");
        }
        boolean isDefault = "1".equals(c.str("is_default"));
        if (isDefault) {
            for (JsonObject other : mine) {
                other.addProperty("is_default", 0);
            }
        }
        row.addProperty("contactname", name);
        row.addProperty("mobile", mobile);
        row.addProperty("postal_code", Long.parseLong(postal));
        row.addProperty("province", c.str("province"));
        row.addProperty("city", c.str("city"));
        row.addProperty("area", c.str("area"));
        row.addProperty("detailinfo", detail);
        row.addProperty("is_default", isDefault ? 1 : 0);
        row.addProperty("country", c.str("country"));
        row.addProperty("country_id", c.num("country_id", 0));
        row.addProperty("update_time", Store.now());
    }
}
