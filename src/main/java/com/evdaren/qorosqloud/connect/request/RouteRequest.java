/*
 * Builds and sends a route request carrying a position and a list of points. User id and VIN are
 * read from AppSettings at construction. The caller sets longitude, latitude and points, installs
 * a listener with setSingleListener, and then calls send. buildJson checks VIN, longitude,
 * latitude and points in that order, logs a toast and returns null at the first one missing, and
 * toJsonString then yields null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteRequest implements ApiRequest {

    private ResponseListener handler;
    Context context;

    private int userId;
    private String vin;
    /**
     * The value -1 marks a coordinate as unset, so an actual coordinate of exactly -1.0 is
     * rejected by buildJson as missing.
     */
    private double longitude = -1, latitude = -1, altitude = -1, speed = -1;
    /**
     * Points accumulate across addPoint calls until clearPoints empties the list, so a reused
     * instance still sends its earlier points.
     */
    private ArrayList<LatLng> points;

    public RouteRequest(Context context) {
        this.context = context;
        points = new ArrayList<LatLng>();
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public void clearPoints() {
        points.clear();
    }

    public void addPoint(LatLng point) {
        points.add(point);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSingleListener(ResultCallback listener) {
        handler = new RouteCallback(this, listener);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                dataObject = null;
            } else {
                dataObject.put(context.getString(R.string.JSO_ATT_VIN), vin);
                // Checks stop at the first failure. For example, a set VIN with longitude 121.47
                // but latitude still -1 puts the VIN and converted longitude, then discards the
                // object and returns null.
                if (longitude == -1) {
                    AppLog.logWithToast(context, "aa", "Lng == -1");
                    dataObject = null;
                } else {
                    // Longitude and latitude go through NetUtils.toMicroDegrees before being
                    // put. Point coordinates are put as they are.
                    dataObject.put(context.getString(R.string.JSO_ATT_LNG),
                            NetUtils.toMicroDegrees(longitude));
                    if (latitude == -1) {
                        AppLog.logWithToast(context, "aa", "Lat == -1");
                        dataObject = null;
                    } else {
                        dataObject.put(context.getString(R.string.JSO_ATT_LAT),
                                NetUtils.toMicroDegrees(latitude));
                        // Points are sent as a flat list of longitude/latitude pairs
                        JSONArray pointsArray = new JSONArray();
                        // Two points LatLng(31.2, 121.4) and LatLng(31.3, 121.5) give the array
                        // [121.4, 31.2, 121.5, 31.3]. An empty list makes buildJson return null.
                        if (!points.isEmpty()) {
                            for (int i=0;i<points.size();i++) {
                                LatLng point = points.get(i);
                                pointsArray.put(point.longitude);
                                pointsArray.put(point.latitude);
                            }
                            dataObject.put(context.getString(R.string.JSO_ATT_POINTS), pointsArray);
                        } else {
                            AppLog.logWithToast(context, "aa", "Distination == null");
                            dataObject = null;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A NaN or infinite point coordinate makes JSONArray.put throw JSONException, which
            // lands here and also yields null.
            e.printStackTrace();
            dataObject = null;
        }
        return dataObject;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_ROUTE);
    }

    @Override
    public ResultListener getObjectHandler () {
        return null;
    }

    @Override
    public ResponseListener getListHandler () {
        return handler;
    }

    public String toJsonString() {
        String jsonString = null;
        JSONObject dataObject = buildJson();
        if (dataObject != null) {
            JSONObject rootObject = new JSONObject();
            try {
                rootObject.put(getDataObjectName(), dataObject);
                jsonString = rootObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    /**
     * The result of toJsonString goes to the task unchanged, including null after a failed
     * buildJson. The handler is whatever setSingleListener installed last.
     */
    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(handler);
        task.execute(context, "https://api.carcloud.example/Plan/GetRoute.ashx", toJsonString());
    }
}
