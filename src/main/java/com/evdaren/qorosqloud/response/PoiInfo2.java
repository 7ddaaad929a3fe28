/*
 * Holds a point of interest read from JSON: longitude, latitude, name and id. The JSON constructor
 * calls parse, which is public and can also refill an existing instance. In the lenient path used
 * while AppLog.enabled, fields whose keys are missing keep their previous values; otherwise the
 * first missing field throws JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiInfo2 {

    private double lat, lng;
    private String name, poiId;

    public PoiInfo2() {

    }

    public PoiInfo2(Context context, JSONObject jso) throws JSONException {
        parse(context, jso);
    }

    public double getLng() {
        return lng;
    }

    public void parse(Context context, JSONObject jso) throws JSONException {

        // 调试时逐字段容错解析
        if (AppLog.enabled) {

            try {
                // Coordinates are read with getInt here, while DealerInfo and VehicleStatus read
                // them with getLong, before NetUtils.fromMicroDegrees converts them.
                this.lng = NetUtils.fromMicroDegrees(jso.getInt(context.getString(R.string.JSO_ATT_LNG)));
            } catch (JSONException e) {

            }
            try {
                this.lat = NetUtils.fromMicroDegrees(jso.getInt(context.getString(R.string.JSO_ATT_LAT)));
            } catch (JSONException e) {

            }
            try {
                this.name = jso.getString(context.getString(R.string.JSO_ATT_NAME));
            } catch (JSONException e) {

            }
            try {
                this.poiId = jso.getString(context.getString(R.string.JSO_ATT_POIID_LITTLE));
            } catch (JSONException e) {

            }
        } else {
            // Read in the order longitude, latitude, name, id; an exception on a later key leaves
            // the earlier fields already updated.
            this.lng = NetUtils.fromMicroDegrees(jso.getInt(context.getString(R.string.JSO_ATT_LNG)));
            this.lat = NetUtils.fromMicroDegrees(jso.getInt(context.getString(R.string.JSO_ATT_LAT)));
            this.name = jso.getString(context.getString(R.string.JSO_ATT_NAME));
            this.poiId = jso.getString(context.getString(R.string.JSO_ATT_POIID_LITTLE));
        }

    }

    public double getLat() {
        return lat;
    }

    public String getName() {
        return name;
    }

    public String getPoiId() {
        return poiId;
    }

}
