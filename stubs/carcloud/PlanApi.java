/*
 * Stands in for the car-cloud server's places and routes endpoints: the place catalogue (search,
 * keywords, details, the nearest place to a point), the user's own places and favourites (save,
 * comment, rename, sort, delete, pins), routes from the user by way of the car, and destinations
 * sent to the car (with an optional departure alert).
 */
package carcloud;

import static carcloud.Keys.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class PlanApi {

    /** SavePoi's operation types: keep the place, comment on it, add a photo of it. */
    static final int SAVE = 0;
    static final int COMMENT = 1;
    static final int IMAGE = 2;

    /** SendtoCar's answer when the car can't be reached (the app then adds the departure alert itself). */
    static final int CODE_CAR_UNREACHABLE = 408;

    private PlanApi() {
    }

    static void register(CarCloudServer s) {
        s.json("/Plan/PoiResults.ashx", DATA_OBJ_POI_RESULT, false, PlanApi::search);
        s.json("/Plan/KeyWordsResults.ashx", DATA_OBJ_KEY_WORDS_RESLULTS, false, PlanApi::keywords);
        s.json("/Plan/PoiDetailInfo.ashx", DATA_OBJ_POI_DETAIL_INFO, false, PlanApi::placeDetail);
        s.json("/Utility/Regeo.ashx", DATA_OBJ_REGEO, false, PlanApi::regeo);
        s.json("/Plan/MyDestinations.ashx", DATA_OBJ_MY_DESTINATIONS, false, PlanApi::myPlaces);
        s.json("/Plan/MyPoiDetailInfoWithParking.ashx", DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING, false, PlanApi::myPlaceDetail);
        s.json("/Plan/MyPoiFavInfo.ashx", DATA_OBJ_MY_POI_FAV_INFO, false, PlanApi::favouriteDetails);
        s.json("/Plan/SavePoi.ashx", DATA_OBJ_SAVE_POI, false, PlanApi::save);
        s.json("/Plan/RenamePoi.ashx", DATA_OBJ_RENAME_POI, false, PlanApi::rename);
        s.json("/Plan/DeletePoi.ashx", DATA_OBJ_DELETE_POI, false, PlanApi::delete);
        s.json("/Plan/SetPoiSort.ashx", DATA_OBJ_SET_POI_SORT, false, PlanApi::sort);
        s.json("/Plan/GetRoute.ashx", DATA_OBJ_GET_ROUTE, false, PlanApi::route);
        s.json("/Plan/SendtoCar.ashx", DATA_OBJ_SEND_TO_CAR, false, PlanApi::sendToCar);
        s.json("/Plan/CreatePin.ashx", DATA_OBJ_CREATE_PIN, false, PlanApi::createPin);
        s.json("/Plan/AddDepartureAlert.ashx", DATA_OBJ_ADD_DEPARTURE_ALERT, false, PlanApi::addDepartureAlert);
    }

    // ---- the place catalogue ----

    private static boolean matches(JsonObject place, String words) {
        String text = (Call.str(place, JSO_ATT_NAME, "") + " " + Call.str(place, JSO_ATT_ADDRESS, "") + " "
                + Call.str(place, JSO_ATT_DISTRICT, "") + " " + Call.str(place, JSO_ATT_TYPE, "")).toLowerCase(Locale.ROOT);
        for (String w : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!text.contains(w)) {
                return false;
            }
        }
        return true;
    }

    static JsonObject poiInfo(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty(JSO_ATT_POIID_LITTLE, Call.str(p, JSO_ATT_POIID_LITTLE, ""));
        o.addProperty(JSO_ATT_LNG, Call.coord(Call.dbl(p, "lng", 0)));
        o.addProperty(JSO_ATT_LAT, Call.coord(Call.dbl(p, "lat", 0)));
        o.addProperty(JSO_ATT_NAME, Call.str(p, JSO_ATT_NAME, ""));
        o.addProperty(JSO_ATT_ADDRESS, Call.str(p, JSO_ATT_ADDRESS, ""));
        o.addProperty(JSO_ATT_CITYNAME, Call.str(p, JSO_ATT_CITYNAME, ""));
        o.addProperty(JSO_ATT_DISTRICT, Call.str(p, JSO_ATT_DISTRICT, ""));
        o.addProperty(JSO_ATT_CITYCODE, Call.str(p, JSO_ATT_CITYCODE, ""));
        return o;
    }

    /** Places whose name, address, district or type hold every word asked, in the city (name or code) asked. */
    static JsonObject search(Call c) {
        String words = c.str(JSO_ATT_ADDRESS, "");
        String city = c.str(JSO_ATT_CITYNAME, "");
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state.list("places")) {
            JsonObject p = e.getAsJsonObject();
            // the app sends a city's name or its code (the city list's "000" is the whole country)
            boolean inCity = city.isEmpty() || city.equals("000") || city.equalsIgnoreCase(Call.str(p, JSO_ATT_CITYNAME, ""))
                    || city.equals(Call.str(p, JSO_ATT_CITYCODE, ""));
            if (inCity && !words.trim().isEmpty() && matches(p, words)) {
                list.add(poiInfo(p));
            }
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_DESTINATION_RESULTS, list);
        return out;
    }

    /** Names of places that start with, or hold, what was typed so far. */
    static JsonObject keywords(Call c) {
        String typed = c.str(JSO_ATT_ADDRESS, "").trim().toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        if (!typed.isEmpty()) {
            for (JsonElement e : c.state.list("places")) {
                JsonObject p = e.getAsJsonObject();
                if (Call.str(p, JSO_ATT_NAME, "").toLowerCase(Locale.ROOT).contains(typed)) {
                    JsonObject o = new JsonObject();
                    o.addProperty(JSO_ATT_NAME, Call.str(p, JSO_ATT_NAME, ""));
                    o.addProperty(JSO_ATT_DISTRICT, Call.str(p, JSO_ATT_DISTRICT, ""));
                    list.add(o);
                }
            }
        }
        JsonObject out = Call.ok();
        out.add(DATA_OBJ_KEY_WORDS_RESLULTS, list);
        return out;
    }

    static JsonObject placeDetail(Call c) {
        String poiId = c.str(JSO_ATT_POIID_LITTLE, "");
        JsonObject p = c.state.place(poiId);
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such place");
        }
        JsonObject mine = CarCloudState.find(Call.array(c.account(), "pois"), JSO_ATT_POIID_LITTLE, poiId);
        JsonObject out = Call.ok();
        for (String k : new String[] {JSO_ATT_NAME, JSO_ATT_ADDRESS, JSO_ATT_DESCRIPTION, JSO_ATT_TELS, JSO_ATT_RATING,
            JSO_ATT_CATEGORY_CODE, JSO_ATT_TYPE}) {
            out.addProperty(k, Call.str(p, k, ""));
        }
        out.addProperty(JSO_ATT_COVER, "");
        JsonArray imageIds = Call.array(p, JSO_ATT_IMAGES_IDS).deepCopy();
        if (mine != null) {
            imageIds.addAll(Call.array(mine, JSO_ATT_IMAGES_IDS));
        }
        out.add(JSO_ATT_IMAGES_IDS, imageIds);
        JsonArray images = new JsonArray();
        for (JsonElement id : imageIds) {
            images.add(c.state.baseUrl + "/GetImg/GetImage.ashx?id=" + id.getAsString());
        }
        out.add(JSO_ATT_IMAGES, images);
        out.addProperty(JSO_ATT_COMMENT, Call.str(mine, JSO_ATT_COMMENT, ""));
        out.addProperty(JSO_ATT_SAVED, mine != null);
        return out;
    }

    /** The catalogue place nearest to the point sent. */
    static JsonObject regeo(Call c) {
        double lat = Call.degrees(c.lng(JSO_ATT_LAT, 0));
        double lng = Call.degrees(c.lng(JSO_ATT_LNG, 0));
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : c.state.list("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = Geo.distance(lat, lng, Call.dbl(p, "lat", 0), Call.dbl(p, "lng", 0));
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        if (best == null) {
            return Call.error(CODE_NOT_FOUND, "no place near");
        }
        JsonObject nearest = new JsonObject();
        nearest.addProperty(JSO_ATT_POIID_LITTLE, Call.str(best, JSO_ATT_POIID_LITTLE, ""));
        nearest.addProperty(JSO_ATT_POI_NAME_LITTLE, Call.str(best, JSO_ATT_NAME, ""));
        nearest.addProperty(JSO_ATT_POI_ADDRESS, Call.str(best, JSO_ATT_ADDRESS, ""));
        nearest.addProperty(JSO_ATT_CITY_CODE, Call.str(best, JSO_ATT_CITYCODE, ""));
        nearest.addProperty(JSO_ATT_CITY_NAME, Call.str(best, JSO_ATT_CITYNAME, ""));
        JsonObject out = Call.ok();
        out.add(JSO_ATT_NEAREAST_POI, nearest);
        return out;
    }

    // ---- the user's own places ----

    private static List<JsonObject> sorted(JsonArray pois) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : pois) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> Integer.compare(Call.integer(a, JSO_ATT_ORDER_ID, 0), Call.integer(b, JSO_ATT_ORDER_ID, 0)));
        return out;
    }

    /** Renumbers the places 1.. in their present order, the one moved put at its new number. */
    private static void renumber(JsonArray pois, JsonObject moved, int position) {
        List<JsonObject> list = sorted(pois);
        list.remove(moved);
        if (moved != null) {
            list.add(Math.max(0, Math.min(position - 1, list.size())), moved);
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).addProperty(JSO_ATT_ORDER_ID, i + 1);
        }
    }

    /** The user's places in their order; with the favourite flag, the favourites only. */
    static JsonObject myPlaces(Call c) {
        boolean favouritesOnly = c.bool(JSO_ATT_FAVORITE_POI_FLAG, false);
        JsonArray list = new JsonArray();
        for (JsonObject p : sorted(Call.array(c.account(), "pois"))) {
            if (favouritesOnly && !Call.bool(p, JSO_ATT_FAVORITE, false)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_MY_POI_ID, Call.str(p, JSO_ATT_MY_POI_ID, ""));
            o.addProperty(JSO_ATT_NAME, Call.str(p, JSO_ATT_NAME, ""));
            o.addProperty(JSO_ATT_FAVORITE, Call.bool(p, JSO_ATT_FAVORITE, false));
            o.addProperty(JSO_ATT_POI_TYPE, Call.integer(p, JSO_ATT_POI_TYPE, 0));
            o.addProperty(JSO_ATT_ORDER_ID, Call.integer(p, JSO_ATT_ORDER_ID, 0));
            list.add(o);
        }
        JsonObject out = Call.ok();
        out.add(JSO_ATT_MYPOIS, list);
        return out;
    }

    private static JsonObject mine(Call c, String myPoiId) {
        return CarCloudState.find(Call.array(c.account(), "pois"), JSO_ATT_MY_POI_ID, myPoiId);
    }

    /** Where one of the user's places lies, with the way there from the user's position by the car. */
    static JsonObject myPlaceDetail(Call c) {
        JsonObject p = mine(c, c.str(JSO_ATT_MY_POI_ID, ""));
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such place of yours");
        }
        double lat = c.has(JSO_ATT_LAT) ? Call.degrees(c.lng(JSO_ATT_LAT, 0)) : 0;
        double lng = c.has(JSO_ATT_LNG) ? Call.degrees(c.lng(JSO_ATT_LNG, 0)) : 0;
        return placeRoute(c, p, lat, lng, c.bool(JSO_ATT_INCLUDE_POINTS, true));
    }

    private static JsonObject placeRoute(Call c, JsonObject p, double lat, double lng, boolean points) {
        JsonObject car = c.car();
        List<double[]> stops = new ArrayList<>();
        if (lat != 0 || lng != 0) {
            stops.add(new double[] {lat, lng});
        }
        stops.add(new double[] {Call.dbl(car, "lat", lat), Call.dbl(car, "lng", lng)});
        stops.add(new double[] {Call.dbl(p, "lat", 0), Call.dbl(p, "lng", 0)});
        JsonObject out = plan(stops, stops.size() == 3, points);
        out.addProperty(JSO_ATT_PREMIUM, Call.bool(p, JSO_ATT_PREMIUM, false));
        out.addProperty(JSO_ATT_MY_POI_ID, Call.str(p, JSO_ATT_MY_POI_ID, ""));
        JsonArray destinations = new JsonArray();
        JsonObject d = new JsonObject();
        d.addProperty(JSO_ATT_LNG, Call.coord(Call.dbl(p, "lng", 0)));
        d.addProperty(JSO_ATT_LAT, Call.coord(Call.dbl(p, "lat", 0)));
        d.addProperty(JSO_ATT_NAME, Call.str(p, JSO_ATT_NAME, ""));
        d.addProperty(JSO_ATT_POIID_LITTLE, Call.str(p, JSO_ATT_POIID_LITTLE, ""));
        destinations.add(d);
        out.add(JSO_ATT_DESTINATIONS, destinations);
        JsonArray parking = new JsonArray();
        for (JsonElement e : Call.array(p, "parking")) {
            JsonObject park = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty(JSO_ATT_FREE_TYPE, Call.integer(park, JSO_ATT_FREE_TYPE, 0));
            o.addProperty(JSO_ATT_LONGITUDE, Call.dbl(park, "lng", 0));
            o.addProperty(JSO_ATT_LATITDUE, Call.dbl(park, "lat", 0));
            o.addProperty(JSO_ATT_PARKING_NAME, Call.str(park, JSO_ATT_PARKING_NAME, ""));
            o.addProperty(JSO_ATT_PARKING_DSE, Call.str(park, JSO_ATT_PARKING_DSE, ""));
            parking.add(o);
        }
        out.add(JSO_ATT_PARKING_INFO, parking);
        return out;
    }

    /** The details of several of the user's places at once, each under the detail's own name. */
    static JsonObject favouriteDetails(Call c) {
        double lat = c.has(JSO_ATT_LAT) ? Call.degrees(c.lng(JSO_ATT_LAT, 0)) : 0;
        double lng = c.has(JSO_ATT_LNG) ? Call.degrees(c.lng(JSO_ATT_LNG, 0)) : 0;
        JsonArray list = new JsonArray();
        JsonElement ids = c.fields.get(JSO_ATT_MY_POI_IDs);
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject p = mine(c, id.getAsString());
                if (p != null) {
                    JsonObject detail = placeRoute(c, p, lat, lng, c.bool(JSO_ATT_INCLUDE_POINTS, false));
                    detail.addProperty(JSO_ATT_CODE, 0);
                    JsonObject item = new JsonObject();
                    item.add(DATA_OBJ_MY_POI_DETAIL_INFO_WITH_PARKING, detail);
                    list.add(item);
                }
            }
        }
        JsonObject out = Call.ok();
        out.add(DATA_OBJ_MY_POI_FAV_INFO, list);
        return out;
    }

    /**
     * Keeps a catalogue place among the user's own (once), comments on it or adds a photo of it;
     * answers the user's id of the place.
     */
    static JsonObject save(Call c) {
        String poiId = c.str(JSO_ATT_POIID_LITTLE, "");
        JsonObject place = c.state.place(poiId);
        if (place == null) {
            return Call.error(CODE_NOT_FOUND, "no such place");
        }
        JsonArray pois = Call.array(c.account(), "pois");
        JsonObject mine = CarCloudState.find(pois, JSO_ATT_POIID_LITTLE, poiId);
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty(JSO_ATT_MY_POI_ID, "MP" + c.state.nextId());
            mine.addProperty(JSO_ATT_POIID_LITTLE, poiId);
            mine.addProperty(JSO_ATT_NAME, Call.str(place, JSO_ATT_NAME, ""));
            mine.addProperty(JSO_ATT_FAVORITE, false);
            mine.addProperty(JSO_ATT_POI_TYPE, Call.integer(place, JSO_ATT_POI_TYPE, 0));
            mine.addProperty("lat", Call.dbl(place, "lat", 0));
            mine.addProperty("lng", Call.dbl(place, "lng", 0));
            mine.addProperty(JSO_ATT_ORDER_ID, pois.size() + 1);
            pois.add(mine);
        }
        int operation = c.integer(JSO_ATT_OPERATION_TYPE, SAVE);
        if (operation == COMMENT) {
            mine.addProperty(JSO_ATT_COMMENT, c.str(JSO_ATT_COMMENT, ""));
        } else if (operation == IMAGE) {
            String id = "poi" + c.state.nextId();
            c.state.uploads.put(id, ImageApi.decodeImage(c.str(JSO_ATT_IMAGES, "")));
            Call.array(mine, JSO_ATT_IMAGES_IDS).add(id);
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_MY_POI_ID, Call.str(mine, JSO_ATT_MY_POI_ID, ""));
        return out;
    }

    /** Keeps a point of the user's own choosing (a pin) among the user's places. */
    static JsonObject createPin(Call c) {
        String name = c.str(JSO_ATT_NAME, "").trim();
        if (name.isEmpty() || !c.has(JSO_ATT_LAT) || !c.has(JSO_ATT_LNG)) {
            return Call.error(CODE_BAD_REQUEST, "a pin needs a name and a position");
        }
        JsonArray pois = Call.array(c.account(), "pois");
        String pinId = "PIN" + c.state.nextId();
        JsonObject mine = new JsonObject();
        mine.addProperty(JSO_ATT_MY_POI_ID, "MP" + c.state.nextId());
        mine.addProperty(JSO_ATT_POIID_LITTLE, pinId);
        mine.addProperty(JSO_ATT_NAME, name);
        mine.addProperty(JSO_ATT_FAVORITE, false);
        mine.addProperty(JSO_ATT_POI_TYPE, 0);
        mine.addProperty(JSO_ATT_COMMENT, c.str(JSO_ATT_COMMENT, ""));
        mine.addProperty("lat", Call.degrees(c.lng(JSO_ATT_LAT, 0)));
        mine.addProperty("lng", Call.degrees(c.lng(JSO_ATT_LNG, 0)));
        mine.addProperty(JSO_ATT_ORDER_ID, pois.size() + 1);
        pois.add(mine);
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_MY_POI_ID, Call.str(mine, JSO_ATT_MY_POI_ID, ""));
        out.addProperty(JSO_ATT_PIN_ID, pinId);
        return out;
    }

    static JsonObject rename(Call c) {
        JsonObject p = mine(c, c.str(JSO_ATT_MY_POI_ID, ""));
        String name = c.str(JSO_ATT_NAME, "").trim();
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such place of yours");
        }
        if (name.isEmpty()) {
            return Call.error(CODE_BAD_REQUEST, "no name");
        }
        p.addProperty(JSO_ATT_NAME, name);
        return Call.ok();
    }

    static JsonObject delete(Call c) {
        JsonArray pois = Call.array(c.account(), "pois");
        if (!CarCloudState.remove(pois, JSO_ATT_MY_POI_ID, c.str(JSO_ATT_MY_POI_ID, ""))) {
            return Call.error(CODE_NOT_FOUND, "no such place of yours");
        }
        renumber(pois, null, 0);
        return Call.ok();
    }

    /** Moves one of the user's places to a new place in the order, and sets whether it is a favourite. */
    static JsonObject sort(Call c) {
        JsonArray pois = Call.array(c.account(), "pois");
        JsonObject p = mine(c, c.str(JSO_ATT_MY_POI_ID, ""));
        if (p == null) {
            return Call.error(CODE_NOT_FOUND, "no such place of yours");
        }
        if (c.has(JSO_ATT_FAVORITE)) {
            p.addProperty(JSO_ATT_FAVORITE, c.bool(JSO_ATT_FAVORITE, false));
        }
        renumber(pois, p, c.integer(JSO_ATT_NEW_ORDER_NUMBER, Call.integer(p, JSO_ATT_ORDER_ID, 1)));
        return Call.ok();
    }

    // ---- routes ----

    /**
     * The route through the stops (degrees: lat, lng): with walkFirst, the first leg is the walk
     * from the user to the car, the others are driven.
     */
    static JsonObject plan(List<double[]> stops, boolean walkFirst, boolean withPoints) {
        long now = CarCloudState.now();
        long time = now;
        int distance = 0;
        JsonArray routes = new JsonArray();
        JsonArray points = new JsonArray();
        for (int i = 0; i + 1 < stops.size(); i++) {
            double[] a = stops.get(i);
            double[] b = stops.get(i + 1);
            int d = (int) Math.round(Geo.distance(a[0], a[1], b[0], b[1]));
            boolean walk = walkFirst && i == 0;
            int seconds = walk ? Geo.walkSeconds(d) : Geo.driveSeconds(d);
            int target = walk ? JSO_VAL_USER_TO_CAR : JSO_VAL_CAR;
            JsonObject r = new JsonObject();
            r.addProperty(JSO_ATT_LEAVE_TIME, time);
            r.addProperty(JSO_ATT_ARRIVE_TIME, time + seconds);
            r.addProperty(JSO_ATT_DISTANCE, d);
            r.addProperty(JSO_ATT_DURATION, seconds);
            r.addProperty(JSO_ATT_ROUTE_TAGET, target);
            r.addProperty(JSO_ATT_ROUTE_TYPE, walk ? "walk" : "drive");
            routes.add(r);
            if (withPoints) {
                JsonObject p = new JsonObject();
                p.addProperty(JSO_ATT_ROUTE_POINT, b(a) + "," + b(b));
                p.addProperty(JSO_ATT_ROUTE_TAGET, target);
                points.add(p);
            }
            time += seconds;
            distance += d;
        }
        JsonObject out = Call.ok();
        out.addProperty(JSO_ATT_DISTANCE, distance);
        out.addProperty(JSO_ATT_DURATION, (int) (time - now));
        out.addProperty(JSO_ATT_ARRIVE_TIME, time);
        out.add(JSO_ATT_ROUTES, routes);
        out.add(JSO_ATT_POINTS, points);
        out.add(JSO_ATT_PARKING_INFO, new JsonArray());
        return out;
    }

    /** A point as the route strings give it: longitude first. */
    private static String b(double[] p) {
        return p[1] + "," + p[0];
    }

    /** The route from the user's position (if sent) to the car and on through the points sent. */
    static JsonObject route(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return CarApi.noCar();
        }
        List<double[]> stops = new ArrayList<>();
        boolean fromUser = c.has(JSO_ATT_LAT) && c.has(JSO_ATT_LNG) && c.lng(JSO_ATT_LAT, -1) != -1;
        if (fromUser) {
            stops.add(new double[] {Call.degrees(c.lng(JSO_ATT_LAT, 0)), Call.degrees(c.lng(JSO_ATT_LNG, 0))});
        }
        stops.add(new double[] {Call.dbl(car, "lat", 0), Call.dbl(car, "lng", 0)});
        stops.addAll(points(c));
        return plan(stops, fromUser, true);
    }

    /** The points sent: longitude, latitude, longitude, ... in degrees; back as lat, lng pairs. */
    private static List<double[]> points(Call c) {
        List<double[]> out = new ArrayList<>();
        JsonElement e = c.fields.get(JSO_ATT_POINTS);
        if (e != null && e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i + 1 < a.size(); i += 2) {
                out.add(new double[] {a.get(i + 1).getAsDouble(), a.get(i).getAsDouble()});
            }
        }
        return out;
    }

    /**
     * A departure alert for a trip: to the user's place (or catalogue place) the route id names,
     * else to the destination last sent to the car.
     */
    static JsonObject addDepartureAlert(Call c) {
        String routeId = c.str(JSO_ATT_ROUTE_ID, "");
        JsonObject dest = mine(c, routeId);
        if (dest == null) {
            dest = c.state.place(routeId);
        }
        if (dest == null && c.car() != null && c.car().has("navigation")) {
            dest = c.car().getAsJsonObject("navigation");
        }
        if (dest == null) {
            return Call.error(CODE_NOT_FOUND, "no such route");
        }
        CarApi.addAlert(c.account(), Call.str(dest, JSO_ATT_POIID_LITTLE, routeId), Call.str(dest, JSO_ATT_NAME, ""),
                Call.dbl(dest, "lat", 0), Call.dbl(dest, "lng", 0), c.lng(JSO_ATT_ARRIVE_TIME, 0), c.integer(JSO_ATT_LEAD_TIME, 0));
        return Call.ok();
    }

    /**
     * Hands the trip (the ids of its places, the destination last) to the car's navigation; with a
     * departure alert, keeps one for the user. A car marked "online": false gets 408.
     */
    static JsonObject sendToCar(Call c) {
        JsonObject car = c.car();
        if (car == null) {
            return CarApi.noCar();
        }
        // The points are the ids of the stops (catalogue places, or the user's own pins), the destination last.
        JsonElement ids = c.fields.get(JSO_ATT_POINTS);
        JsonArray stops = new JsonArray();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                String poiId = id.isJsonNull() ? "" : id.getAsString();
                JsonObject p = c.state.place(poiId);
                if (p == null) {
                    p = CarCloudState.find(Call.array(c.account(), "pois"), JSO_ATT_POIID_LITTLE, poiId);
                }
                if (p == null) {
                    return Call.error(CODE_NOT_FOUND, "no such place: " + poiId);
                }
                stops.add(p);
            }
        }
        if (stops.size() == 0) {
            return Call.error(CODE_BAD_REQUEST, "no destination");
        }
        JsonObject last = stops.get(stops.size() - 1).getAsJsonObject();
        JsonObject nav = new JsonObject();
        nav.addProperty(JSO_ATT_NAME, c.str(JSO_ATT_NAME, ""));
        nav.addProperty(JSO_ATT_COMMENT, c.str(JSO_ATT_COMMENT, ""));
        nav.addProperty(JSO_ATT_POIID_LITTLE, Call.str(last, JSO_ATT_POIID_LITTLE, ""));
        nav.addProperty("lat", Call.dbl(last, "lat", 0));
        nav.addProperty("lng", Call.dbl(last, "lng", 0));
        nav.addProperty(JSO_ATT_ARRIVE_TIME, c.lng(JSO_ATT_ARRIVE_TIME, 0));
        JsonArray way = new JsonArray();
        for (JsonElement e : stops) {
            way.add(Call.str(e.getAsJsonObject(), JSO_ATT_POIID_LITTLE, ""));
        }
        nav.add(JSO_ATT_POINTS, way);
        car.add("navigation", nav);
        if (!Call.bool(car, "online", true)) {
            // The car can't be reached: the trip waits in the cloud for it, and no alert is kept
            // (the app adds it through AddDepartureAlert).
            return Call.error(CODE_CAR_UNREACHABLE, "the car did not answer; the trip is kept for it");
        }
        if (c.bool(JSO_ATT_DEPARTURE_ALERT, false)) {
            // SendtoCar's lead is in minutes; the alert keeps it in seconds, as AddDepartureAlert sends it
            CarApi.addAlert(c.account(), Call.str(last, JSO_ATT_POIID_LITTLE, ""), c.str(JSO_ATT_NAME, ""),
                    Call.dbl(last, "lat", 0), Call.dbl(last, "lng", 0), c.lng(JSO_ATT_ARRIVE_TIME, 0),
                    c.integer(JSO_ATT_LEAD_TIME, 0) * 60);
        }
        return Call.ok();
    }
}
