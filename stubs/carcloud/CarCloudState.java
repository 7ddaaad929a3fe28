/*
 * Stands in for the car-cloud server's store: the in-memory state of the stand-in server, seeded
 * from its data file (accounts, cars, dealers, places, badges, messages, ...) and changed by every
 * write the app sends.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

final class CarCloudState {

    /** A signed-in device: whose it is and when its token was handed out. */
    static final class Session {
        final int userId;
        final String deviceToken;
        final long issued;
        boolean expired;

        Session(int userId, String deviceToken, long issued) {
            this.userId = userId;
            this.deviceToken = deviceToken;
            this.issued = issued;
        }

        boolean isExpired(CarCloudState state) {
            return expired || System.currentTimeMillis() - issued > state.tokenLifetime;
        }
    }

    /** The whole seeded state, as the data file gives it; writes change it in place. */
    final JsonObject data;
    /** Access token -> its session. */
    final Map<String, Session> sessions = new HashMap<>();
    /** Device token -> the captcha text last drawn for it. */
    final Map<String, String> captchas = new HashMap<>();
    /** Login name -> failed logins in a row. */
    final Map<String, Integer> failedLogins = new HashMap<>();
    /** Uploaded file name -> its bytes. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Security token of a password reset -> the user it resets. */
    final Map<String, Integer> resetTokens = new HashMap<>();
    /** Login name -> the verify code last sent to its mobile. */
    final Map<String, String> verifyCodes = new HashMap<>();

    /** How long an access token lives, in milliseconds. */
    long tokenLifetime = Long.getLong("carcloud.tokenLifetime", 3600_000L);
    String baseUrl;
    private final SecureRandom random = new SecureRandom();

    private CarCloudState(JsonObject data) {
        this.data = data;
    }

    static CarCloudState load(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new CarCloudState(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- access tokens ----

    String issueToken(int userId, String deviceToken) {
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b));
        }
        String token = sb.toString();
        sessions.put(token, new Session(userId, deviceToken, System.currentTimeMillis()));
        return token;
    }

    Session session(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    /** Every token handed out so far expires now; those handed out later live as usual. */
    void expireTokens() {
        for (Session s : sessions.values()) {
            s.expired = true;
        }
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** A new id, unique within the state. */
    int nextId() {
        int id = data.has("nextId") ? data.get("nextId").getAsInt() : 1000;
        data.addProperty("nextId", id + 1);
        return id;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A link of the data file: one starting with "/" is on this server. */
    String url(String link) {
        return link != null && link.startsWith("/") ? baseUrl + link : link;
    }

    // ---- lookups ----

    JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    static boolean remove(JsonArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            JsonObject o = list.get(i).getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    JsonObject account(int userId) {
        return find(list("accounts"), JSO_ATT_USERID, String.valueOf(userId));
    }

    /** The account a person signs in as: by login name, mobile or e-mail. */
    JsonObject accountByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            for (String k : new String[] {JSO_ATT_LOGIN_NAME, JSO_ATT_MOBILE, JSO_ATT_EMAIL}) {
                if (a.has(k) && login.equalsIgnoreCase(a.get(k).getAsString())) {
                    return a;
                }
            }
        }
        return null;
    }

    JsonObject car(String vin) {
        return find(list("cars"), JSO_ATT_VIN, vin);
    }

    JsonObject dealer(String dealerNo) {
        return find(list("dealers"), JSO_ATT_DEALER_NO, dealerNo);
    }

    /** A place of the catalogue (search results, map places) by its id. */
    JsonObject place(String poiId) {
        return find(list("places"), JSO_ATT_POIID_LITTLE, poiId);
    }
}
