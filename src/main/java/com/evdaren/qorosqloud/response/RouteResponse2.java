/*
 * Parses a route reply: distance, arrival time, duration, a premium flag, a saved-POI id, point
 * lists, parking info, destinations and route entries. parse unwraps the object under bizType and,
 * when code is 0, reads each part. Every entry of the points array goes through parsePoints, which
 * decodes its coordinate string and files it either as the user route or as one more car route.
 * Unlike the other responses here, it writes nothing to a cache. With AppLog.enabled all parts are
 * optional; otherwise distance, arrival time and duration are required.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteResponse2 implements ApiResponse {
    /**
     * Stays -1 until a code is read, so in the lenient branch a reply without one is treated as an
     * error.
     */
    private int code = -1;
    private String errorDescription;
    private int distance;
    private long arriveTime;
    private int duration;
    private String myPoiId;
    /**
     * Replaced by each user-to-car point entry, so only the last such entry is kept.
     */
    private LatLng[] userRoute;
    /**
     * Created on the first car entry and only ever appended to. It is null when no car entry
     * exists, and it keeps growing if parse runs again on the same instance.
     */
    private ArrayList carRoutes;
    private PoiInfo2[] destinations;
    private ParkingInfo[] parkingInfo;
    private ArrayList routes;
    private boolean premium;

    public RouteResponse2() {

    }

    private void parsePoints(Context context, JSONObject jsonObject) throws JSONException {
        // Points come as a flat "lng,lat,lng,lat,..." list
        String pts = jsonObject.getString(context.getString(R.string.JSO_ATT_ROUTE_POINT));
        String [] pta = pts.split(",");
        // Halving the token count gives one point per pair, and an odd trailing token is dropped.
        // For example, five tokens give two points.
        LatLng [] ptl = new LatLng[pta.length >> 1];
        for (int j=0; j < ptl.length; j++) {
            // The even index holds longitude and the odd index latitude, while LatLng takes
            // latitude first. For tokens 121.4,31.2,121.5,31.3, point 0 is LatLng(31.2, 121.4) and
            // point 1 is LatLng(31.3, 121.5). A token that is not a number throws
            // NumberFormatException, which the JSONException catches in parse do not stop.
            ptl[j] = new LatLng(Double.parseDouble(pta[(j<<1) + 1]), Double.parseDouble(pta[j<<1]));
        }
        int routeTarget = jsonObject.getInt(context.getString(R.string.JSO_ATT_ROUTE_TAGET));
        // Target values come from integer resources; a value matching neither resource drops the
        // decoded points.
        if (routeTarget == context.getResources().getInteger(R.integer.JSO_VAL_USER_TO_CAR)) {
            userRoute = ptl;
        } else if (routeTarget == context.getResources().getInteger(R.integer.JSO_VAL_CAR)) {
            if(carRoutes == null) {
                carRoutes = new ArrayList();
            }
            carRoutes.add(ptl);
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    public void parse(Context context, JSONObject jsonObject, String bizType) throws JSONException {
        if (AppLog.enabled) {
            do {
                try {
                    // Falls back to the outer object when no object is stored under bizType.
                    jsonObject = jsonObject.getJSONObject(bizType);
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
                } catch (JSONException e) {
                    // No data here
                }
                if (code != 0) {
                    try {
                        errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                    } catch (JSONException e) {
                        // No data here
                    }
                } else {
                    try {
                        distance = jsonObject.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        arriveTime = jsonObject.getLong(context.getString(R.string.JSO_ATT_ARRIVE_TIME));
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        duration = jsonObject.getInt(context.getString(R.string.JSO_ATT_DURATION));
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        premium = jsonObject.getBoolean(context.getString(R.string.JSO_ATT_PREMIUM));
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        myPoiId = jsonObject.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
                    } catch (JSONException e) {
                        // No data here
                    }
                    // A JSONException from parsePoints, such as a missing target key, ends the
                    // loop, keeping the routes decoded from earlier entries.
                    try {
                        JSONArray pointsArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_POINTS));
                        for (int i = 0; i < pointsArray.length(); i++) {
                            // The catch does not cover this cast: a non-object entry raises
                            // ClassCastException, which leaves parse.
                            JSONObject jo = (JSONObject) pointsArray.get(i);
                            parsePoints(context, jo);
                        }
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        JSONArray parkinsInfoArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_PARKING_INFO));
                        // The array is sized before it is filled, so a failing element leaves null
                        // slots after the last good entry. For example, three entries with the
                        // second failing give [first, null, null].
                        parkingInfo = new ParkingInfo[parkinsInfoArray.length()];
                        for (int i = 0; i < parkingInfo.length; i++) {
                            parkingInfo[i] = new ParkingInfo(context, parkinsInfoArray.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        JSONArray destinationsArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_DESTINATIONS));
                        // Same sizing rule as parkingInfo: a PoiInfo2 that throws leaves the
                        // remaining slots null.
                        destinations = new PoiInfo2[destinationsArray.length()];
                        for (int i = 0; i < destinations.length; i++) {
                            destinations[i] = new PoiInfo2(context, destinationsArray.getJSONObject(i));
                        }
                    } catch (JSONException e) {
                        // No data here
                    }
                    try {
                        // routes is allocated before the key lookup, so it is an empty list rather
                        // than null when the key is missing. The catch takes any Exception, so a
                        // failing RouteInfo keeps the routes already added.
                        routes = new ArrayList();
                        JSONArray routesArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_ROUTES));
                        for (int i = 0; i < routesArray.length(); i++) {
                            JSONObject ro = routesArray.getJSONObject(i);
                            routes.add(new RouteInfo(context,ro));
                        }
                    } catch (Exception e) {
                        // No data here
                    }
                }
            } while(false);
        } else {
            try {
                jsonObject = jsonObject.getJSONObject(bizType);
            } catch (JSONException e) {
                // No data here
            }
            // Strict branch: only the code, distance, arrival time and duration are required;
            // every later part is optional, just as in the lenient branch.
            code = jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
            if(code != 0) {
                try {
                    errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch(JSONException e) {
                    // No data here
                }
            } else {
                distance = jsonObject.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
                arriveTime = jsonObject.getLong(context.getString(R.string.JSO_ATT_ARRIVE_TIME));
                duration = jsonObject.getInt(context.getString(R.string.JSO_ATT_DURATION));
                try {
                    premium = jsonObject.getBoolean(context.getString(R.string.JSO_ATT_PREMIUM));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    myPoiId = jsonObject.getString(context.getString(R.string.JSO_ATT_MY_POI_ID));
                } catch (JSONException e) {
                    // No data here
                }
                try {
                    JSONArray pointsArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_POINTS));
                    for (int i = 0; i < pointsArray.length(); i++) {
                        JSONObject jo = (JSONObject) pointsArray.get(i);
                        parsePoints(context, jo);
                    }
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    JSONArray parkinsInfoArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_PARKING_INFO));
                    parkingInfo = new ParkingInfo[parkinsInfoArray.length()];
                    for (int i=0;i < parkingInfo.length; i++) {
                        parkingInfo[i] = new ParkingInfo(context, parkinsInfoArray.getJSONObject(i));
                    }
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    JSONArray destinationsArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_DESTINATIONS));
                    destinations = new PoiInfo2[destinationsArray.length()];
                    for (int i = 0; i < destinations.length; i++) {
                        destinations[i] = new PoiInfo2(context, destinationsArray.getJSONObject(i));
                    }
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    routes = new ArrayList();
                    JSONArray routesArray = jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_ROUTES));
                    for (int i = 0; i < routesArray.length(); i++) {
                        JSONObject ro = routesArray.getJSONObject(i);
                        routes.add(new RouteInfo(context,ro));
                    }
                } catch(Exception e) {
                    // No data here
                }
            }
        }
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public int getDistance() {
        return distance;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public int getDuration() {
        return duration;
    }

    public ArrayList getCarRoutes() {
        return carRoutes;
    }

    public LatLng[] getUserRoute() {
        return userRoute;
    }

    public String getMyPoiId() {
        return myPoiId;
    }

    public PoiInfo2[] getDestinations() {
        return destinations;
    }

    public ParkingInfo[] getParkingInfo() {
        return parkingInfo;
    }

    public ArrayList getRoutes() {
        return routes;
    }
}
