package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * One By_… call of the app, as the stand-in of the app's server decoded it: the type, the version
 * and the params. Handlers read the params through it, refuse with {@link Refused}, and may set
 * the reply's message.
 */
class Call {
    static final Gson GSON = new Gson();

    final String type;
    final String version;
    final JsonObject params;
    /** The "msg" of a successful reply. */
    String msg = "";

    Call(String type, String version, JsonObject params) {
        this.type = type;
        this.version = version;
        this.params = params == null ? new JsonObject() : params;
    }

    /** The param as text, "" when it is absent or null. */
    String str(String key) {
        JsonElement value = params.get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString().trim() : value.toString();
    }

    boolean has(String key) {
        return !str(key).isEmpty();
    }

    /** The param that must be given; refuses the call with "缺少参数" otherwise. */
    String need(String key, String name) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new Refused("-1", "请填写" + name);
        }
        return value;
    }

    /** The param as a whole number, or fallback when it is absent or not a number. */
    long num(String key, long fallback) {
        String value = str(key);
        try {
            return value.isEmpty() ? fallback : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A refusal: the reply carries this code and message and no data. */
    static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Builds a JSON object from key, value pairs (values go through Gson). */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonElement tree(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement item : items) {
            a.add(item);
        }
        return a;
    }

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s == null ? "" : s);
    }

    /** A string member of a stored row, "" when absent. */
    static String s(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long n(JsonObject row, String key) {
        try {
            return (long) Double.parseDouble(s(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
