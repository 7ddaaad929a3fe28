/*
 * Parses the nearest point-of-interest reply: after reading the status code under the given key, a
 * zero code leads into the nested nearest-POI object, whose id, name, address, city code and city
 * name are copied into fields; a non-zero code reads only the error text. Getters return the name,
 * address and city code.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NearestPoiResponse implements ApiResponse {

    /**
     * Starts at -1 so an unread code never counts as success.
     */
    private int code = -1;
    private String errorDescription;
    private String poiId;
    private String poiName;
    private String poiAddress;
    private String cityCode;
    private String cityName;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public void parse(Context context, JSONObject res, String key) throws
            JSONException {

        if (AppLog.enabled){
            try {
                // A missing nested object is ignored, leaving res as the outer reply.
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            try {
                code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e){}
            if (code !=0) {
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            } else {
                // A missing nearest-POI object makes parse return at once: code stays 0 but every
                // POI field remains null.
                JSONObject nearestPoi;
                try {
                    nearestPoi = res.getJSONObject(context.getString(R.string
                            .JSO_ATT_NEAREAST_POI));
                } catch (JSONException e){return;}
                // In this branch each POI field is read in its own try block, so one absent field
                // leaves only that field null.
                try {
                    poiId = nearestPoi.getString(context.getString(R.string
                            .JSO_ATT_POIID_LITTLE));
                } catch (JSONException e){}
                try {
                    poiName = nearestPoi.getString(context.getString(R.string
                            .JSO_ATT_POI_NAME_LITTLE));
                } catch (JSONException e){}
                try {
                    poiAddress = nearestPoi.getString(context.getString(R.string
                            .JSO_ATT_POI_ADDRESS));
                } catch (JSONException e){}
                try {
                    cityCode = nearestPoi.getString(context.getString(R.string
                            .JSO_ATT_CITY_CODE));
                } catch (JSONException e){}
                try {
                    cityName = nearestPoi.getString(context.getString(R.string
                            .JSO_ATT_CITY_NAME));
                } catch (JSONException e){}
            }
        } else {

            try {
                // If key names no object, res stays the outer reply and the code is read from that
                // instead.
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            // Here a missing code, POI object or any of the five POI fields throws JSONException
            // to the caller; fields set before the failure keep their values.
            code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code !=0){
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            } else {
                JSONObject nearestPoi = res.getJSONObject(context.getString(R.string
                        .JSO_ATT_NEAREAST_POI));
                poiId = nearestPoi.getString(context.getString(R.string.JSO_ATT_POIID_LITTLE));
                poiName = nearestPoi.getString(context.getString(R.string.JSO_ATT_POI_NAME_LITTLE));
                poiAddress = nearestPoi.getString(context.getString(R.string
                        .JSO_ATT_POI_ADDRESS));
                cityCode = nearestPoi.getString(context.getString(R.string
                        .JSO_ATT_CITY_CODE));
                cityName = nearestPoi.getString(context.getString(R.string
                        .JSO_ATT_CITY_NAME));
            }
        }
    }

    /**
     * Null when parse did not reach the POI object or the name field was absent in the lenient
     * branch.
     */
    public String getPoiName() {
        return poiName;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public String getCityCode() {
        return cityCode;
    }
}
