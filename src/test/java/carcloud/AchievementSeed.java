package carcloud;

import com.google.gson.JsonObject;

/** Changes to the stand-in's seeded trips and cars that the achievement tests need. */
public final class AchievementSeed {

    private AchievementSeed() {
    }

    /** The account drove one more trip, that many days ago, with these eco and safe points. */
    public static void addTrip(String login, int daysAgo, int mileage, int points) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            JsonObject trip = new JsonObject();
            trip.addProperty("daysAgo", daysAgo);
            trip.addProperty("mileage", mileage);
            trip.addProperty("duration", mileage * 60);
            JsonObject eco = new JsonObject();
            JsonObject safe = new JsonObject();
            for (String category : new String[] {"1", "2", "4", "8"}) {
                eco.addProperty(category, points);
                safe.addProperty(category, points);
            }
            trip.add("eco", eco);
            trip.add("safe", safe);
            Call.array(s.state.accountByLogin(login), "trips").add(trip);
        }
    }

    /** The account has driven no trip yet. */
    public static void clearTrips(String login) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.accountByLogin(login).add("trips", new com.google.gson.JsonArray());
        }
    }

    /** Every access token handed out so far is forgotten, as if no one had signed in. */
    public static void forgetSessions() {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.sessions.clear();
        }
    }

    /** The car's odometer and whether its safe-driving service is booked. */
    public static void setCar(String vin, int mileage, boolean hasSafeDrive) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            s.state.car(vin).addProperty("mileage", mileage);
            s.state.car(vin).addProperty("hasSafeDrive", hasSafeDrive);
        }
    }
}
