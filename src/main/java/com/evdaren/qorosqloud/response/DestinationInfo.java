/*
 * Holds one destination: a point of interest with name and coordinates, read from a nested
 * destination object, plus arrival time, lead time and next check time, read from the enclosing
 * object. The JSON constructor parses at once, while the empty constructor leaves every field at
 * zero or null. AppLog.enabled chooses between reading each field leniently and letting the first
 * missing field throw.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationInfo {
    private String poiId;
    private String name;
    private double lat;
    private double lng;
    /**
     * Stored as the raw long from the reply; no unit conversion is done.
     */
    private long arriveTime;
    private int leadTime;
    private long nextCheckTime;

    public DestinationInfo(){

    }

    public DestinationInfo(Context ctx, JSONObject json) throws JSONException {
        parseDestination(ctx, json);
    }

    /**
     * The destination object itself is fetched outside any try in both branches, so a reply
     * without it always throws JSONException, even when the fields inside would be read leniently.
     */
    private void parseDestination(Context ctx, JSONObject json) throws JSONException {
        if (AppLog.enabled) {
            JSONObject destJson = json.getJSONObject(ctx.getString(R.string.JSO_ATT_DESTINATION));
            try {
                poiId = destJson.getString(ctx.getString(R.string.JSO_ATT_POIID_LITTLE));
            } catch (JSONException ignore) {
            }
            try {
                name = destJson.getString(ctx.getString(R.string.JSO_ATT_NAME));
            } catch (JSONException ignore) {
            }
            try {
                // Coordinates are read as whole numbers and passed through
                // NetUtils.fromMicroDegrees. A missing value leaves 0.
                lat = NetUtils.fromMicroDegrees(destJson.getLong(ctx.getString(R.string.JSO_ATT_LAT)));
            } catch (JSONException ignore) {
            }
            try {
                lng = NetUtils.fromMicroDegrees(destJson.getLong(ctx.getString(R.string.JSO_ATT_LNG)));
            } catch (JSONException ignore) {
            }
            // The timing fields come from json, not destJson: they sit beside the destination
            // object, not inside it.
            try {
                arriveTime = json.getLong(ctx.getString(R.string.JSO_ATT_ARRIVE_TIME));
            } catch (JSONException ignore) {
            }
            try {
                leadTime = json.getInt(ctx.getString(R.string.JSO_ATT_LEAD_TIME));
            } catch (JSONException ignore) {
            }
            try {
                nextCheckTime = json.getLong(ctx.getString(R.string.JSO_ATT_NEXT_CHECK_TIME));
            } catch (JSONException ignore) {
            }
        } else {
            // Fields are read in order, so a missing field throws with earlier fields set and
            // later ones at their defaults, and the constructor then throws without returning an
            // object.
            JSONObject destJson = json.getJSONObject(ctx.getString(R.string.JSO_ATT_DESTINATION));
            poiId = destJson.getString(ctx.getString(R.string.JSO_ATT_POIID_LITTLE));
            name = destJson.getString(ctx.getString(R.string.JSO_ATT_NAME));
            lat = NetUtils.fromMicroDegrees(destJson.getLong(ctx.getString(R.string.JSO_ATT_LAT)));
            lng = NetUtils.fromMicroDegrees(destJson.getLong(ctx.getString(R.string.JSO_ATT_LNG)));
            arriveTime = json.getLong(ctx.getString(R.string.JSO_ATT_ARRIVE_TIME));
            leadTime = json.getInt(ctx.getString(R.string.JSO_ATT_LEAD_TIME));
            nextCheckTime = json.getLong(ctx.getString(R.string.JSO_ATT_NEXT_CHECK_TIME));
        }
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getArriveTime() {
        return arriveTime;
    }

    public int getLeadTime() {
        return leadTime;
    }

}
