package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The state of one stand-in server, kept in memory: the seed data read from seed.json, the users
 * with their tickets, the SMS codes it "sent", the pictures it was sent, and one plain list per
 * kind of record the app stores (addresses, cart, orders, posts, replies, repair orders, wallet,
 * messages, sign-ins).
 */
class Store {
    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    /** mobile -> the last code sent to it. */
    final Map<String, String> codes = new HashMap<>();
    /** picture id -> the bytes uploaded under it. */
    final Map<String, byte[]> pictures = new HashMap<>();

    final List<JsonObject> addresses = new ArrayList<>();
    final List<JsonObject> cart = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> posts = new ArrayList<>();
    final List<JsonObject> replies = new ArrayList<>();
    final List<JsonObject> repairs = new ArrayList<>();
    final List<JsonObject> walletLog = new ArrayList<>();
    final List<JsonObject> accounts = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> signIns = new ArrayList<>();
    final List<JsonObject> likes = new ArrayList<>();

    final Random random = new SecureRandom();
    private long nextId = 10000;

    Store(JsonObject seed) {
        this.seed = seed;
    }

    /** Reads the seed file: the system property "stubserver.seed", else stubs/server/seed.json. */
    static JsonObject readSeed() {
        Path path = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        try (Reader in = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed data " + path.toAbsolutePath(), e);
        }
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    JsonArray seedArray(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** The seed row of the given array whose "id" is id, or null. */
    JsonObject seedRow(String key, String id) {
        for (JsonElement e : seedArray(key)) {
            if (Call.s(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String sixDigits() {
        return String.format("%06d", random.nextInt(1000000));
    }

    String newTicket() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** One user of the app. Money is kept in fen (hundredths of a yuan), as the app shows it. */
    static class User {
        String id;
        String mobile;
        String password;
        String nickname;
        /** Picture id of the avatar, "" for none. */
        String head = "";
        /** The live ticket (the app's s_id), null when the session has ended. */
        String ticket;
        String paySecret = "";
        /** This user's own invitation code, and the code of whoever invited them. */
        String idcode;
        String invitedBy = "";
        /** Driver certification: "0" none, "2" under review, "1" certified. */
        String isAuth = "0";
        String sex = "0";
        long createTime;
        long balance;
        long score;
        /** The certification the user sent (car code, pictures), null until sent. */
        JsonObject certification;
    }
}
