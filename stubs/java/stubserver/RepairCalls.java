package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Road rescue (repair orders) of the stand-in server: the vehicle types and the user's current
 * repair order (HomeMallprinsitory, SysTemMessgeprinsitory). Repair status: "0" waiting for a
 * worker, "1" accepted, "2"/"3" priced and waiting for payment, "4" paid and under repair, "5"
 * repaired and waiting for the driver's confirmation, "9" done (the request form shows again),
 * "-1" cancelled.
 */
class RepairCalls extends Calls {

    RepairCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Repair_rely", this::vehicleTypes);
        h.put("By_Repair_current", this::current);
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
    JsonObject worker(String workerUid) {
        for (JsonObject w : rows(store.seedArray("workers"))) {
            if (Call.s(w, "uid").equals(workerUid)) {
                JsonArray skills = new JsonArray();
                for (JsonElement s : w.getAsJsonArray("skills")) {
                    skills.add(Call.obj("name", s.getAsString()));
                }
                return Call.obj("uid", workerUid, "mobile", Call.s(w, "mobile"), "nickname", Call.s(w, "nickname"),
                        "worker_skills", skills);
            }
        }
        return Call.obj("uid", "", "mobile", "", "nickname", "", "worker_skills", new JsonArray());
    }

    /**
     * RepairBean: the user's newest repair order that is neither done nor cancelled; with none, a
     * bean with status "9" and empty id and mobile. create_time is in Unix seconds.
     */
    private JsonElement current(Call c) {
        Store.User u = user(c, "uid");
        JsonObject found = null;
        for (JsonObject r : store.repairs) {
            if (u.id.equals(Call.s(r, "uid")) && open(r)) {
                found = r;
            }
        }
        if (found == null) {
            return Call.obj("id", "", "mobile", "", "repair_status", "9", "create_time", "" + Store.now(), "price", "0",
                    "repair_price", "0", "stuff_price", "0", "worker_uid", "", "worker_info", worker(""));
        }
        return Call.obj("id", Call.s(found, "id"), "mobile", Call.s(found, "mobile"),
                "address", Call.s(found, "address"), "detail", Call.s(found, "detail"),
                "repair_status", Call.s(found, "repair_status"), "create_time", "" + Call.n(found, "create_time"),
                "price", Call.s(found, "price"), "repair_price", Call.s(found, "repair_price"),
                "stuff_price", Call.s(found, "stuff_price"), "worker_uid", Call.s(found, "worker_uid"),
                "worker_info", worker(Call.s(found, "worker_uid")));
    }
}
