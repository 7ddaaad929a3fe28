/*
 * Holds one point of interest read from a JSON object: an id, coordinates, name, address, city
 * name, district and city code. There is no parsing constructor, so a caller creates the object
 * and then calls parse, or fills it through the setters. With AppLog.enabled each attribute is
 * read on its own, and a missing one keeps its default of null or 0.0. Otherwise parse stops at
 * the first missing attribute with JSONException: attributes read before it are already written,
 * and those after it stay unset.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiInfo {
    /**
     * POI id
     */
    private String poiId;
    /**
     * longitude
     */
    private double lng;
    /**
     * latitude
     */
    private double lat;
    /**
     * name
     */
    private String name;
    /**
     * address
     */
    private String address;
    /**
     * city name
     */
    private String cityName;
    /**
     * district name
     */
    private String district;
    /**
     * city code
     */
    private String cityCode;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public double getLng() {
        return lng;
    }

    /**
     * setLng and setLat store the value as given, without the NetUtils.fromMicroDegrees step parse
     * applies, so callers pass a value already in the stored form.
     */
    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void parse(Context context, JSONObject json_obj) throws JSONException {
        if (AppLog.enabled) {
            try {
                poiId = json_obj.getString(context.getString(R.string.JSO_ATT_POIID_LITTLE));

            } catch (JSONException e) {

            }

            try {
                // Coordinates are read as JSON longs and passed through NetUtils.fromMicroDegrees
                // before storage. ParkingInfo reads its coordinates as plain doubles instead.
                lng = NetUtils.fromMicroDegrees(json_obj.getLong(context
                        .getString(R.string.JSO_ATT_LNG)));
            } catch (JSONException e) {

            }
            try {
                lat = NetUtils.fromMicroDegrees(json_obj.getLong(context
                        .getString(R.string.JSO_ATT_LAT)));
            } catch (JSONException e) {

            }
            try {
                name = json_obj.getString(context.getString(R.string.JSO_ATT_NAME));
            } catch (JSONException e) {

            }
            try {
                address = json_obj.getString(context.getString(R.string.JSO_ATT_ADDRESS));
            } catch (JSONException e) {

            }
            try {
                cityName = json_obj.getString(context.getString(R.string.JSO_ATT_CITYNAME));
            } catch (JSONException e) {

            }
            try {
                district = json_obj.getString(context.getString(R.string.JSO_ATT_DISTRICT));
            } catch (JSONException e) {

            }
            try {
                cityCode = json_obj.getString(context.getString(R.string.JSO_ATT_CITYCODE));

            } catch (JSONException e) {

            }
        } else {
            // Strict order matters: a missing id throws before anything is written, and a missing
            // lng throws after poiId is set but before lat, name or address.
            poiId = json_obj.getString(context.getString(R.string.JSO_ATT_POIID_LITTLE));

            lng = NetUtils.fromMicroDegrees(json_obj.getLong(context
                    .getString(R.string.JSO_ATT_LNG)));

            lat = NetUtils.fromMicroDegrees(json_obj.getLong(context
                    .getString(R.string.JSO_ATT_LAT)));

            name = json_obj.getString(context.getString(R.string.JSO_ATT_NAME));

            address = json_obj.getString(context.getString(R.string.JSO_ATT_ADDRESS));

            cityName = json_obj.getString(context.getString(R.string.JSO_ATT_CITYNAME));

            district = json_obj.getString(context.getString(R.string.JSO_ATT_DISTRICT));

            cityCode = json_obj.getString(context.getString(R.string.JSO_ATT_CITYCODE));

        }
    }

}
