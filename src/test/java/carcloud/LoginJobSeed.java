package carcloud;

import com.google.gson.JsonArray;

/** Changes to the stand-in's seeded accounts that the login tests need. */
public final class LoginJobSeed {

    private LoginJobSeed() {
    }

    /** The account keeps its status but has no car bound any more. */
    public static void unbindCars(String login) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.accountByLogin(login).add("bindings", new JsonArray());
        }
    }

    /** The account has no mobile number any more. */
    public static void dropMobile(String login) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.accountByLogin(login).remove("mobile");
        }
    }

    /** The account's password as the stand-in holds it. */
    public static String passwordOf(String login) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            return s.state.accountByLogin(login).get("password").getAsString();
        }
    }
}
