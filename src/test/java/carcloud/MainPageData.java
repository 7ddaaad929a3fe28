package carcloud;

import com.google.gson.JsonObject;

/** Lets the main page's tests put data into the running stand-in before the app asks for it. */
public final class MainPageData {

    private MainPageData() {
    }

    /** The seeded account with this login name, as the stand-in holds it (changes take effect). */
    public static JsonObject account(CarCloudServer server, String login) {
        synchronized (server.state) {
            return server.state.accountByLogin(login);
        }
    }

    /** The car with this vin, as the stand-in holds it. */
    public static JsonObject car(CarCloudServer server, String vin) {
        synchronized (server.state) {
            return server.state.car(vin);
        }
    }

    /** Forgets every signed-in device, as a server restart would: old tokens are then unknown. */
    public static void forgetSessions(CarCloudServer server) {
        synchronized (server.state) {
            server.state.sessions.clear();
        }
    }
}
