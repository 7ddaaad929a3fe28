package carcloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads of the stand-in's state that the profile and settings tests check. */
public final class ProfileJobSeed {

    private ProfileJobSeed() {
    }

    /** A field of the account as the stand-in holds it, as text, or null. */
    public static String accountField(String login, String field) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            JsonElement e = s.state.accountByLogin(login).get(field);
            return e == null ? null : e.getAsString();
        }
    }

    /** A smart-interest flag of the account. */
    public static boolean smartFlag(String login, String flag) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            JsonObject smart = s.state.accountByLogin(login).getAsJsonObject("smartSetting");
            return smart.get(flag).getAsBoolean();
        }
    }

    /** The bytes uploaded under the file name, or null. */
    public static byte[] upload(String name) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            return s.state.uploads.get(name);
        }
    }

    /** The version the stand-in offers. */
    public static void offerVersion(String version) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.object("version").addProperty("version", version);
        }
    }
}
