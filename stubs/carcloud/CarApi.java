/*
 * Stands in for the car-cloud server's car endpoints: the bound car's details, status, location and
 * its sharing, the geofence, bindings, departure alerts, the landing page's layout and the pick-up
 * orders that a friend accepts through a shared link.
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class CarApi {

    /** How long a pick-up link stays open, in seconds; the state's "pickupLifetime" overrides it. */
    static final int PICKUP_LIFETIME = 30 * 60;

    private CarApi() {
    }

    static void register(CarCloudServer s) {
        s.json("/Car/CarInfo.ashx", DATA_OBJ_CARINFO, false, CarApi::carInfo);
        s.json("/Car/UpdateCarInfo.ashx", DATA_OBJ_UPDATE_CAR_INFO, false, CarApi::updateCarInfo);
        s.json("/Car/CurrentCarStatus.ashx", DATA_OBJ_CURRENT_CARSTATUS, false, CarApi::carStatus);
        s.json("/Car/CarLocation.ashx", DATA_OBJ_CAR_LOCATION, false, CarApi::carLocation);
        s.json("/Car/GetShowCarLocation.ashx", DATA_OBJ_GET_SHOW_CAR_LOCATION, false, CarApi::showCarLocation);
        s.json("/Car/SetShowCarLocation.ashx", DATA_OBJ_SET_SHOW_CAR_LOCATION, false, CarApi::setShowCarLocation);
        s.json("/Car/SetGeofencing.ashx", DATA_OBJ_SET_GEOFENCING_INFO, false, CarApi::setGeofencing);
        s.batched(DATA_OBJ_GEOFENCING_INFO, CarApi::geofencing);
        s.batched(DATA_OBJ_BINDING_INFO_CARS, CarApi::bindingInfoCars);
        s.batched(DATA_OBJ_DEPARTURE_ALERT, CarApi::departureAlerts);
        s.batched(DATA_OBJ_UPDATE_USER_LOCATION, CarApi::updateUserLocation);
        s.batched(DATA_OBJ_HAS_SAFE_SERVICES, CarApi::safeServices);
        s.json("/Landing/GetLanding.ashx", DATA_OBJ_GET_LANDING, false, CarApi::landing);
        s.batched(DATA_OBJ_UPDATE_LANDING, CarApi::updateLanding);
        s.json("/Pick/PickupLink.ashx", DATA_OBJ_PICKUP_LINK, false, CarApi::pickupLink);
        s.json("/Pick/PickupSave.ashx", DATA_OBJ_PICKUP_SAVE, false, CarApi::pickupSave);
        s.json("/Pick/PickupStatus.ashx", DATA_OBJ_PICKUP_STATUS, false, CarApi::pickupStatus);
        s.json("/Pick/PickupCancel.ashx", DATA_OBJ_PICKUP_CANCEL, false, CarApi::pickupCancel);
        s.json("/Pick/PickUpExpired.ashx", DATA_OBJ_PICKUP_EXPIRED, false, CarApi::pickupExpired);
        s.handler("/Pick/Answer.ashx", ex -> pickupAnswer(s, ex));
    }

    static JsonObject noCar() {
        return Call.error(CODE_NOT_FOUND, "no car bound to this account");
    }

    // ---- the car ----

    static final String[] CAR_STRINGS = {JSO_ATT_MODEL, JSO_ATT_MODEL_EN, JSO_ATT_TRIM, JSO_ATT_TRIM_EN,
        JSO_ATT_ENGINE, JSO_ATT_ENGINE_EN, JSO_ATT_TRANSMISSION, JSO_ATT_TRANSMISSION_EN, JSO_ATT_NICKNAME,
        JSO_ATT_LICENSE_NO};
    static final String[] CAR_INTS = {JSO_ATT_WARRANT_MILEAGE, JSO_ATT_WARRANT_TIME, JSO_ATT_THREE_R_MILEAGE,
        JSO_ATT_THREE_R_TIME};

    static JsonObject carInfo(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        JsonObject out = Call.ok();
        for (String k : CAR_STRINGS) {
            out.addProperty(k, Call.str(car, k, ""));
        }
        for (String k : CAR_INTS) {
            out.addProperty(k, Call.integer(car, k, 0));
        }
        out.addProperty(JSO_ATT_INVOICE_DATE, Call.lng(car, JSO_ATT_INVOICE_DATE, 0));
        return out;
    }

    static JsonObject updateCarInfo(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        for (String k : new String[] {JSO_ATT_NICKNAME, JSO_ATT_LICENSE_NO}) {
            if (c.has(k)) {
                car.addProperty(k, c.str(k, ""));
            }
        }
        return Call.ok();
    }

    static JsonObject carStatus(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_LNG, Call.coord(Call.dbl(car, "lng", 0)));
        out.addProperty(JSO_ATT_LAT, Call.coord(Call.dbl(car, "lat", 0)));
        out.addProperty(JSO_ATT_MILEAGE, Call.integer(car, JSO_ATT_MILEAGE, 0));
        for (String k : new String[] {JSO_ATT_FL, JSO_ATT_FR, JSO_ATT_RL, JSO_ATT_RR}) {
            out.addProperty(k, Call.dbl(car, k, 0));
        }
        out.addProperty(JSO_ATT_LAST_UPDATE_TIME, Call.lng(car, JSO_ATT_LAST_UPDATE_TIME, CarCloudState.now()));
        return out;
    }

    /**
     * Where the car stands, and the walk to it from the position sent (none when the position sent
     * is 0, 0).
     */
    static JsonObject carLocation(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        double carLat = Call.dbl(car, "lat", 0);
        double carLng = Call.dbl(car, "lng", 0);
        double lat = Call.degrees(c.lng(JSO_ATT_LAT, 0));
        double lng = Call.degrees(c.lng(JSO_ATT_LNG, 0));
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_LNG, Call.coord(carLng));
        out.addProperty(JSO_ATT_LAT, Call.coord(carLat));
        JsonArray points = new JsonArray();
        int distance = 0;
        if (lat != 0 || lng != 0) {
            distance = (int) Math.round(Geo.distance(lat, lng, carLat, carLng));
            points.add(lng);
            points.add(lat);
            points.add(carLng);
            points.add(carLat);
        }
        out.addProperty(JSO_ATT_DISTANCE, distance);
        out.addProperty(JSO_ATT_DURATION, Geo.walkSeconds(distance));
        out.add(JSO_ATT_POINTS, points);
        return out;
    }

    static JsonObject showCarLocation(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_SHOW_CAR_LOCATION, Call.bool(car, JSO_ATT_SHOW_CAR_LOCATION, true));
        return out;
    }

    static JsonObject setShowCarLocation(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        if (!c.has(JSO_ATT_SHOW_LOCATION)) {
            return Call.error(CODE_BAD_REQUEST, "no show location");
        }
        car.addProperty(JSO_ATT_SHOW_CAR_LOCATION, c.bool(JSO_ATT_SHOW_LOCATION, true));
        return Call.ok();
    }

    // ---- the geofence ----

    static JsonObject setGeofencing(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        JsonObject fence = fence(car);
        if (c.has(JSO_ATT_LAT)) {
            fence.addProperty("lat", Call.degrees(c.lng(JSO_ATT_LAT, 0)));
        }
        if (c.has(JSO_ATT_LNG)) {
            fence.addProperty("lng", Call.degrees(c.lng(JSO_ATT_LNG, 0)));
        }
        if (c.has(JSO_ATT_RADIUS)) {
            fence.addProperty(JSO_ATT_RADIUS, c.dbl(JSO_ATT_RADIUS, 0));
        }
        if (c.has(JSO_ATT_STATUS)) {
            fence.addProperty(JSO_ATT_STATUS, c.bool(JSO_ATT_STATUS, false));
        }
        return Call.ok();
    }

    static JsonObject geofencing(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        JsonObject fence = fence(car);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_LNG, Call.coord(Call.dbl(fence, "lng", Call.dbl(car, "lng", 0))));
        out.addProperty(JSO_ATT_LAT, Call.coord(Call.dbl(fence, "lat", Call.dbl(car, "lat", 0))));
        out.addProperty(JSO_ATT_RADIUS, Call.dbl(fence, JSO_ATT_RADIUS, 0));
        out.addProperty(JSO_ATT_STATUS, Call.bool(fence, JSO_ATT_STATUS, false));
        return out;
    }

    private static JsonObject fence(JsonObject car) {
        if (!car.has("geofence")) {
            car.add("geofence", new JsonObject());
        }
        return car.getAsJsonObject("geofence");
    }

    // ---- bindings, alerts, the user's position, services ----

    /** The users bound to the car asked about. */
    static JsonObject bindingInfoCars(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        String vin = Call.str(car, JSO_ATT_VIN, "");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement b : Call.array(a, "bindings")) {
                JsonObject binding = b.getAsJsonObject();
                if (vin.equals(Call.str(binding, JSO_ATT_VIN, null))) {
                    JsonObject o = new JsonObject();
                    o.addProperty(JSO_ATT_USERID, Call.integer(a, JSO_ATT_USERID, 0));
                    o.addProperty(JSO_ATT_LOGIN_NAME, Call.str(a, JSO_ATT_LOGIN_NAME, ""));
                    o.addProperty(JSO_ATT_NICKNAME, Call.str(a, JSO_ATT_NICKNAME, ""));
                    o.addProperty(JSO_ATT_USER_ICON_ID, Call.str(a, JSO_ATT_USER_ICON_ID, ""));
                    o.addProperty(JSO_ATT_BINDING_TYPE, Call.integer(binding, JSO_ATT_BINDING_TYPE, 1));
                    o.addProperty(JSO_ATT_BINDING_TIME, Call.lng(binding, JSO_ATT_BINDING_TIME, 0));
                    list.add(o);
                }
            }
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_BINDING_INFO_CAR, list);
        return out;
    }

    /** The departure alerts still ahead, soonest first; those past their arrival time drop out. */
    static JsonObject departureAlerts(Call c) {
        JsonArray alerts = Call.array(c.account(), "alerts");
        long now = CarCloudState.now();
        for (int i = alerts.size() - 1; i >= 0; i--) {
            if (Call.lng(alerts.get(i).getAsJsonObject(), JSO_ATT_ARRIVE_TIME, 0) < now) {
                alerts.remove(i);
            }
        }
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement e : alerts) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> Long.compare(Call.lng(a, JSO_ATT_ARRIVE_TIME, 0), Call.lng(b, JSO_ATT_ARRIVE_TIME, 0)));
        JsonArray list = new JsonArray();
        for (JsonObject a : sorted) {
            list.add(alert(a));
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_ALERTS, list);
        return out;
    }

    static JsonObject alert(JsonObject a) {
        JsonObject dest = new JsonObject();
        dest.addProperty(JSO_ATT_POIID_LITTLE, Call.str(a, JSO_ATT_POIID_LITTLE, ""));
        dest.addProperty(JSO_ATT_NAME, Call.str(a, JSO_ATT_NAME, ""));
        dest.addProperty(JSO_ATT_LAT, Call.coord(Call.dbl(a, "lat", 0)));
        dest.addProperty(JSO_ATT_LNG, Call.coord(Call.dbl(a, "lng", 0)));
        JsonObject o = new JsonObject();
        o.add(JSO_ATT_DESTINATION, dest);
        long arrive = Call.lng(a, JSO_ATT_ARRIVE_TIME, 0);
        int lead = Call.integer(a, JSO_ATT_LEAD_TIME, 0);
        o.addProperty(JSO_ATT_ARRIVE_TIME, arrive);
        o.addProperty(JSO_ATT_LEAD_TIME, lead);
        o.addProperty(JSO_ATT_NEXT_CHECK_TIME, Math.max(CarCloudState.now(), arrive - lead - 3600));
        return o;
    }

    /** Adds a departure alert for a trip to the place: the car should leave in time to arrive. */
    static void addAlert(JsonObject account, String poiId, String name, double lat, double lng, long arriveTime, int leadTime) {
        JsonObject a = new JsonObject();
        a.addProperty(JSO_ATT_POIID_LITTLE, poiId);
        a.addProperty(JSO_ATT_NAME, name);
        a.addProperty("lat", lat);
        a.addProperty("lng", lng);
        a.addProperty(JSO_ATT_ARRIVE_TIME, arriveTime);
        a.addProperty(JSO_ATT_LEAD_TIME, leadTime);
        Call.array(account, "alerts").add(a);
    }

    static JsonObject updateUserLocation(Call c) {
        JsonObject a = c.account();
        a.addProperty("lat", Call.degrees(c.lng(JSO_ATT_LAT, 0)));
        a.addProperty("lng", Call.degrees(c.lng(JSO_ATT_LNG, 0)));
        a.addProperty("locationTime", CarCloudState.now());
        return Call.ok();
    }

    /** Whether the car has the safe-driving service among the user's current services. */
    static JsonObject safeServices(Call c) {
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_HAS_SAFE_DRIVE, Call.bool(c.car(), JSO_ATT_HAS_SAFE_DRIVE, true));
        return out;
    }

    // ---- the landing page ----

    static JsonObject landing(Call c) {
        JsonObject landing = landingOf(c.account());
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_CHANGE_TIME, Call.lng(landing, JSO_ATT_CHANGE_TIME, 0));
        JsonArray list = new JsonArray();
        for (JsonElement e : Call.array(landing, JSO_ATT_LANDING_LIST)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_LANDING_ID, Call.str(item, JSO_ATT_LANDING_ID, ""));
            o.addProperty(JSO_ATT_STATUS, Call.integer(item, JSO_ATT_STATUS, 0));
            list.add(o);
        }
        out.add(JSO_ATT_LANDING_LIST, list);
        return out;
    }

    /** Keeps the landing layout the app sends, unless the server holds a newer one. */
    static JsonObject updateLanding(Call c) {
        JsonObject landing = landingOf(c.account());
        long sent = c.lng(JSO_ATT_CHANGE_TIME, 0);
        if (sent < Call.lng(landing, JSO_ATT_CHANGE_TIME, 0)) {
            return Call.error(CODE_BAD_REQUEST, "the server holds a newer layout");
        }
        if (c.fields.has(JSO_ATT_LANDING_LIST) && c.fields.get(JSO_ATT_LANDING_LIST).isJsonArray()) {
            landing.add(JSO_ATT_LANDING_LIST, c.fields.getAsJsonArray(JSO_ATT_LANDING_LIST).deepCopy());
        }
        landing.addProperty(JSO_ATT_CHANGE_TIME, Math.max(sent, CarCloudState.now()));
        return Call.ok();
    }

    private static JsonObject landingOf(JsonObject account) {
        if (!account.has("landing")) {
            account.add("landing", new JsonObject());
        }
        return account.getAsJsonObject("landing");
    }

    // ---- pick-up orders ----

    /**
     * Opens a pick-up order for the car: the user shares its link; a friend answers it (accepts
     * with where to be picked up, or declines); the user then sends the place to the car.
     */
    static JsonObject pickupLink(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return noCar();
        }
        JsonObject p = new JsonObject();
        String id = "P" + c.state.nextId();
        p.addProperty(JSO_ATT_PICKUP_ID, id);
        p.addProperty(JSO_ATT_USERID, c.userId());
        p.addProperty(JSO_ATT_VIN, Call.str(car, JSO_ATT_VIN, ""));
        p.addProperty(JSO_ATT_STATUS, pickup_status_init);
        int lifetime = Call.integer(c.state.data, "pickupLifetime", PICKUP_LIFETIME);
        p.addProperty("expires", CarCloudState.now() + lifetime);
        c.state.list("pickups").add(p);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_PICKUP_ID, id);
        // in seconds: the app's parser scales it to the milliseconds its countdown counts
        out.addProperty(JSO_ATT_EXPIRED, lifetime);
        return out;
    }

    private static JsonObject pickup(Call c) {
        JsonObject p = CarCloudState.find(c.state.list("pickups"), JSO_ATT_PICKUP_ID, c.str(JSO_ATT_PICKUP_ID, ""));
        return p != null && Call.integer(p, JSO_ATT_USERID, -1) == c.userId() ? p : null;
    }

    private static boolean expired(JsonObject p) {
        return Call.bool(p, "closed", false) || Call.lng(p, "expires", 0) < CarCloudState.now();
    }

    /** Sends the accepted pick-up place to the car. */
    static JsonObject pickupSave(Call c) {
        JsonObject p = pickup(c);
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such pick-up");
        }
        String status = Call.str(p, JSO_ATT_STATUS, "");
        if (status.equals(pickup_status_tcancel)) {
            return Call.error(CODE_PICKUP_CANCELLED, "your friend declined the pick-up");
        }
        if (!status.equals(pickup_status_taccepted) && !status.equals(pickup_status_complete)) {
            return Call.error(expired(p) ? CODE_PICKUP_EXPIRED : CODE_BAD_REQUEST,
                    expired(p) ? "the pick-up has expired" : "your friend has not answered yet");
        }
        p.addProperty(JSO_ATT_STATUS, pickup_status_complete);
        JsonObject car = c.state.car(Call.str(p, JSO_ATT_VIN, ""));
        if (car != null) {
            JsonObject target = new JsonObject();
            target.addProperty(JSO_ATT_NAME, "pick-up");
            target.addProperty("lat", Call.dbl(p, "targetLat", 0));
            target.addProperty("lng", Call.dbl(p, "targetLng", 0));
            car.add("navigation", target);
        }
        return Call.ok();
    }

    static JsonObject pickupStatus(Call c) {
        JsonObject p = pickup(c);
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such pick-up");
        }
        JsonObject car = c.state.car(Call.str(p, JSO_ATT_VIN, ""));
        double carLat = Call.dbl(car, "lat", 0);
        double carLng = Call.dbl(car, "lng", 0);
        double lat = Call.dbl(p, "targetLat", carLat);
        double lng = Call.dbl(p, "targetLng", carLng);
        int distance = (int) Math.round(Geo.distance(carLat, carLng, lat, lng));
        int duration = Geo.driveSeconds(distance);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_STATUS, Call.str(p, JSO_ATT_STATUS, pickup_status_init));
        out.addProperty(JSO_ATT_CAR_LAT, Call.coord(carLat));
        out.addProperty(JSO_ATT_CAR_LNG, Call.coord(carLng));
        out.addProperty(JSO_ATT_TARGET_LAT, Call.coord(lat));
        out.addProperty(JSO_ATT_TARGET_LNG, Call.coord(lng));
        out.addProperty(JSO_ATT_DISTANCE, distance);
        out.addProperty(JSO_ATT_DURATION, duration);
        out.addProperty(JSO_ATT_ESTIMATED_ARRIVE_TIME, CarCloudState.now() + duration);
        return out;
    }

    static JsonObject pickupCancel(Call c) {
        JsonObject p = pickup(c);
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such pick-up");
        }
        p.addProperty(JSO_ATT_STATUS, pickup_status_tcancel);
        p.addProperty("closed", true);
        return Call.ok();
    }

    static JsonObject pickupExpired(Call c) {
        JsonObject p = pickup(c);
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such pick-up");
        }
        p.addProperty("closed", true);
        return Call.ok();
    }

    /**
     * The page behind a shared pick-up link, for the friend: GET with pickupId and action=accept
     * (with lat and lng in degrees, where to be picked up) or action=decline.
     */
    static void pickupAnswer(CarCloudServer s, HttpExchange ex) throws IOException {
        Map<String, String> q = CarCloudServer.query(ex);
        String text;
        synchronized (s.state) {
            JsonObject p = CarCloudState.find(s.state.list("pickups"), JSO_ATT_PICKUP_ID, q.getOrDefault("pickupid", ""));
            if (p == null || expired(p)) {
                text = "This pick-up is over.";
            } else if ("decline".equals(q.get("action"))) {
                p.addProperty(JSO_ATT_STATUS, pickup_status_tcancel);
                text = "Declined.";
            } else if ("accept".equals(q.get("action"))) {
                p.addProperty(JSO_ATT_STATUS, pickup_status_taccepted);
                p.addProperty("targetLat", Double.parseDouble(q.getOrDefault("lat", "0")));
                p.addProperty("targetLng", Double.parseDouble(q.getOrDefault("lng", "0")));
                text = "Accepted.";
            } else {
                text = "Pick-up " + Call.str(p, JSO_ATT_PICKUP_ID, "") + ": answer with action=accept&lat=..&lng=.. or action=decline.";
            }
        }
        CarCloudServer.send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        ex.close();
    }
}
