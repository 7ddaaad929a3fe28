/*
 * Parses a route reply: status code, distance, arrival time and duration, then parking entries,
 * route entries and encoded point strings. Point entries go through parseRoutePoints, which sorts
 * each decoded polyline by its target: the user-to-car path goes into routePoints and car paths
 * are appended to carRoutes. copyFrom fills the same fields from a RouteResponse2 instead, and
 * valid and requestKey are set by the caller, never by parsing. AppLog.enabled chooses lenient
 * reads of the scalar fields, while the three lists are read leniently in both branches.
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

public class RouteResponse implements ApiResponse {
    /**
     * -1 until parsed or copied, so an unparsed object reads as failed.
     */
    private int code = -1;
    private String requestKey;
    private boolean valid;//客户端的标志
    private int distance;
    private long arriveTime;
    private int duration;
    /**
     * Stays null when the reply has no parking array; if one element fails, earlier slots are
     * filled and the rest stay null.
     */
    private ParkingInfo[] parkingInfos;
    private LatLng[] routePoints;
    /**
     * Reset to a new empty list on each successful parse before the array is read, so it is empty
     * rather than null when the routes array is missing.
     */
    private ArrayList routes;//RouteInfo
    /**
     * Holds LatLng[] polylines. It is created lazily by parseRoutePoints and never cleared, so
     * parsing twice into one object appends the second reply's car paths after the first's.
     */
    private ArrayList carRoutes;
    private String errorDescription;

    /**
     * api is the key under which the reply may be wrapped; a bare reply is parsed as is. Each list
     * block catches Exception, so a bad element, a failed cast or a number format error stops only
     * that block and keeps what was added before it.
     */
    public void parseResponse(Context ctx, JSONObject json, String api) throws JSONException {
        if (AppLog.enabled) {
            try {
                json = json.getJSONObject(api);
            } catch (JSONException ignore) {
            }
            try {
                code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException ignore) {
            }
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            try {
                distance = json.getInt(ctx.getString(R.string.JSO_ATT_DISTANCE));
            } catch (JSONException ignore) {
            }
            try {
                arriveTime = json.getLong(ctx.getString(R.string.JSO_ATT_ARRIVE_TIME));
            } catch (JSONException ignore) {
            }
            try {
                duration = json.getInt(ctx.getString(R.string.JSO_ATT_DURATION));
            } catch (JSONException ignore) {
            }
            try {
                JSONArray array = json.getJSONArray(ctx.getString(R.string.JSO_ATT_PARKING_INFO));
                parkingInfos = new ParkingInfo[array.length()];
                for (int i = 0; i < parkingInfos.length; i++) {
                    parkingInfos[i] = new ParkingInfo(ctx, array.getJSONObject(i));
                }
            } catch (Exception ignore) {
            }
            try {
                routes = new ArrayList();
                JSONArray array = json.getJSONArray(ctx.getString(R.string.JSO_ATT_ROUTES));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject value = array.getJSONObject(i);
                    routes.add(new RouteInfo(ctx, value));
                }
            } catch (Exception ignore) {
            }
            try {
                JSONArray array = json.getJSONArray(ctx.getString(R.string.JSO_ATT_POINTS));
                for (int i = 0; i < array.length(); i++) {
                    // A non-object element makes this cast throw ClassCastException, which the
                    // surrounding catch swallows, ending the points loop.
                    JSONObject value = (JSONObject) array.get(i);
                    parseRoutePoints(ctx, value);
                }
            } catch (Exception ignore) {
            }
        } else {
            try {
                json = json.getJSONObject(api);
            } catch (JSONException ignore) {
            }
            code = json.getInt(ctx.getString(R.string.JSO_ATT_CODE));
            if (code != 0) {
                try {
                    errorDescription = json.getString(ctx.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException ignore) {
                }
                return;
            }
            // In this branch these three fields throw if missing, while the lists below stay
            // optional.
            distance = json.getInt(ctx.getString(R.string.JSO_ATT_DISTANCE));
            arriveTime = json.getLong(ctx.getString(R.string.JSO_ATT_ARRIVE_TIME));
            duration = json.getInt(ctx.getString(R.string.JSO_ATT_DURATION));
            try {
                JSONArray array = json.getJSONArray(ctx.getString(R.string.JSO_ATT_PARKING_INFO));
                parkingInfos = new ParkingInfo[array.length()];
                for (int i = 0; i < parkingInfos.length; i++) {
                    parkingInfos[i] = new ParkingInfo(ctx, array.getJSONObject(i));
                }
            } catch (Exception ignore) {
            }
            try {
                routes = new ArrayList();
                JSONArray array = json.getJSONArray(ctx.getString(R.string.JSO_ATT_ROUTES));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject value = array.getJSONObject(i);
                    routes.add(new RouteInfo(ctx, value));
                }
            } catch (Exception ignore) {
            }
            try {
                JSONArray array = json.getJSONArray(ctx.getString(R.string.JSO_ATT_POINTS));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject value = (JSONObject) array.get(i);
                    parseRoutePoints(ctx, value);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Copies every parsed field, but not valid or requestKey, which keep this object's values. The
     * RouteResponse2 getters getParkingInfo and getUserRoute feed parkingInfos and routePoints.
     */
    public void copyFrom(RouteResponse2 old) {
        arriveTime = old.getArriveTime();
        carRoutes = old.getCarRoutes();
        code = old.getCode();
        distance = old.getDistance();
        duration = old.getDuration();
        errorDescription = old.getErrorDescription();
        parkingInfos = old.getParkingInfo();
        routes = old.getRoutes();
        routePoints = old.getUserRoute();
    }

    /**
     * Worked example: a route point string "121.4,31.2,121.5,31.3" splits into 4 parts and gives 2
     * LatLng, (31.2, 121.4) and (31.3, 121.5), because each pair is read with the second value as
     * latitude. An odd count drops the last value, since pos.length >> 1 rounds down.
     */
    private void parseRoutePoints(Context ctx, JSONObject json) throws JSONException {
        String[] pos = json.getString(ctx.getString(R.string.JSO_ATT_ROUTE_POINT)).split(",");
        LatLng[] ret = new LatLng[pos.length >> 1];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new LatLng(Double.parseDouble(pos[(i << 1) + 1]), Double.parseDouble(pos[i << 1]));
        }
        // A target matching neither resource integer is decoded and then dropped; a second
        // user-to-car entry replaces the first.
        int target = json.getInt(ctx.getString(R.string.JSO_ATT_ROUTE_TAGET));
        if (target == ctx.getResources().getInteger(R.integer.JSO_VAL_USER_TO_CAR)) {
            routePoints = ret;
        } else if (target == ctx.getResources().getInteger(R.integer.JSO_VAL_CAR)) {
            if (carRoutes == null) {
                carRoutes = new ArrayList();
            }
            carRoutes.add(ret);
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean value) {
        valid = value;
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

    public ParkingInfo[] getParkingInfos() {
        return parkingInfos;
    }

    public LatLng[] getRoutePoints() {
        return routePoints;
    }

    public ArrayList getCarRoutes() {
        return carRoutes;
    }

    public ArrayList getRoutes() {
        return routes;
    }

    public void setRequestKey(String key) {
        requestKey = key;
    }

    public String getRequestKey() {
        return requestKey;
    }
}
