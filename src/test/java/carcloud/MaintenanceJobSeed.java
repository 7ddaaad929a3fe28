package carcloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The stand-in's cars and dealers, as the maintenance tests read and change them. */
public final class MaintenanceJobSeed {

    private MaintenanceJobSeed() {
    }

    /** The car as the stand-in holds it (its default dealer, its appointments). */
    public static JsonObject car(String vin) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            return s.state.car(vin);
        }
    }

    /** The dealers the stand-in knows. */
    public static JsonArray dealers() {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            return s.state.list("dealers");
        }
    }
}
