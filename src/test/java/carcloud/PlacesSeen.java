package carcloud;

import com.google.gson.JsonObject;

/** What the stand-in holds of the user's places, pickups and car, for the map and places tests. */
public final class PlacesSeen {

    private PlacesSeen() {
    }

    /** One of the user's places (a copy), or null when the user has none under that id. */
    public static JsonObject place(String login, String myPoiId) {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            JsonObject p = CarCloudState.find(Call.array(s.state.accountByLogin(login), "pois"), Keys.JSO_ATT_MY_POI_ID, myPoiId);
            return p == null ? null : p.deepCopy();
        }
    }

    /** The stand-in's whole state as JSON (a copy), for what the other helpers don't name. */
    public static JsonObject state() {
        CarCloudServer s = CarCloudServer.get();
        synchronized (s.state) {
            return s.state.data.deepCopy();
        }
    }
}
