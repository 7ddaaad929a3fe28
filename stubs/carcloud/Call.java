/*
 * Stands in for the car-cloud server's request context: one call to the stand-in server, with the
 * fields the app sent, the signed-in account and small helpers to read fields and build answers.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

final class Call {

    final CarCloudServer server;
    final CarCloudState state;
    final HttpExchange exchange;
    final CarCloudState.Session session;
    final JsonObject fields;

    Call(CarCloudServer server, HttpExchange exchange, CarCloudState.Session session, JsonObject fields) {
        this.server = server;
        this.state = server.state;
        this.exchange = exchange;
        this.session = session;
        this.fields = fields;
    }

    /** The signed-in account; null on an open endpoint called without a token. */
    JsonObject account() {
        return session == null ? null : state.account(session.userId);
    }

    int userId() {
        return session == null ? integer(JSO_ATT_USERID, 0) : session.userId;
    }

    /**
     * The car the call is about: the VIN sent, if the account is bound to it, else the account's
     * own car.
     */
    JsonObject car() {
        JsonObject account = account();
        String vin = str(JSO_ATT_VIN, null);
        if (vin != null && account != null && boundTo(account, vin)) {
            return state.car(vin);
        }
        return account == null ? state.car(vin) : state.car(str(account, JSO_ATT_VIN, null));
    }

    static boolean boundTo(JsonObject account, String vin) {
        if (vin.equals(str(account, JSO_ATT_VIN, null))) {
            return true;
        }
        if (account.has("bindings")) {
            for (JsonElement e : account.getAsJsonArray("bindings")) {
                if (vin.equals(str(e.getAsJsonObject(), JSO_ATT_VIN, null))) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- reading the request's fields ----

    boolean has(String key) {
        return fields.has(key) && !fields.get(key).isJsonNull();
    }

    String str(String key, String def) {
        return str(fields, key, def);
    }

    int integer(String key, int def) {
        return integer(fields, key, def);
    }

    long lng(String key, long def) {
        return lng(fields, key, def);
    }

    double dbl(String key, double def) {
        return dbl(fields, key, def);
    }

    boolean bool(String key, boolean def) {
        return bool(fields, key, def);
    }

    static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int integer(JsonObject o, String key, int def) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? (int) Double.parseDouble(o.get(key).getAsString()) : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long lng(JsonObject o, String key, long def) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? (long) Double.parseDouble(o.get(key).getAsString()) : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? Double.parseDouble(o.get(key).getAsString()) : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        String v = o.get(key).getAsString();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    // ---- building answers ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty(JSO_ATT_CODE, 0);
        return o;
    }

    static JsonObject error(int code, String description) {
        return error(new JsonPrimitive(code), description);
    }

    static JsonObject error(JsonElement code, String description) {
        JsonObject o = new JsonObject();
        o.add(JSO_ATT_CODE, code);
        o.addProperty(JSO_ATT_ERROR_DESCRIPTION, description);
        return o;
    }

    /** An answer with the named fields of source copied in, those it has. */
    static JsonObject copy(JsonObject into, JsonObject source, String... keys) {
        for (String k : keys) {
            if (source != null && source.has(k)) {
                into.add(k, source.get(k).deepCopy());
            }
        }
        return into;
    }

    /** Coordinates go over the wire as whole numbers: degrees times COORD_SCALE. */
    static long coord(double degrees) {
        return Math.round(degrees * COORD_SCALE);
    }

    static double degrees(long wire) {
        return wire / COORD_SCALE;
    }

    static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }
}
