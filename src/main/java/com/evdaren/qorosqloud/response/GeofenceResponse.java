/*
 * Reads a geofence (centre, radius and on/off status) from a JSON reply, caches a successful reply
 * in CacheTableDb under targetGroup when no timestamp is set yet, and measures how far a point
 * lies inside the fence. The timestamp constructor builds an instance marked as from cache, which
 * also stops parse from writing the cache again. The label is never parsed; callers set it. With
 * AppLog.enabled lookups are tolerant; otherwise a missing field throws out of parse.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceResponse implements ApiResponse {

    private int code = -1;
    private String errorDescription, label;
    private boolean open;
    /**
     * Longitude and latitude are degrees converted from the reply's longs; radius is taken as
     * given and compared with metre distances in marginFrom.
     */
    private double longitude, latitude, radius;
    private long timestamp;
    private boolean fromCache;

    public GeofenceResponse() {

    }

    public GeofenceResponse(long timestamp) {
        this.timestamp = timestamp;
        fromCache = true;
    }

    @Override
    public int getCode() {
        return code;
    }

    /**
     * Radius minus the straight-line distance from center to the fence centre, truncated to int:
     * radius 500 with distance 320.7 gives 179, distance 600 gives -100, so a negative result
     * means the point lies beyond the radius.
     */
    public int marginFrom(LatLng center) {
        return (int) (radius - AMapUtils.calculateLineDistance(center, new LatLng(latitude, longitude)));
    }

    public void parse(Context context, JSONObject obj, String targetGroup) throws JSONException {
        if( AppLog.enabled ) {
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            try { code = obj.getInt(context.getString(R.string.JSO_ATT_CODE)); } catch( JSONException ignored ) {}
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {//第一次，将数据写入数据库
                // A zero timestamp marks an instance built without one that has not yet cached its
                // reply; the stamp set here blocks repeat writes.
                if( timestamp == 0L && code == 0 ) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                try { longitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LNG))); } catch( JSONException ignored ) {}
                try { latitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LAT))); } catch( JSONException ignored ) {}
                try { radius = obj.getDouble(context.getString(R.string.JSO_ATT_RADIUS)); } catch( JSONException ignored ) {}
                // The on/off flag comes from the status attribute; isOpen still reports false
                // while radius is 0.
                try { open = obj.getBoolean(context.getString(R.string.JSO_ATT_STATUS)); } catch( JSONException ignored ) {}
            }
        } else {
            try { obj = obj.getJSONObject(targetGroup); } catch( JSONException ignored ) {}
            code = obj.getInt(context.getString(R.string.JSO_ATT_CODE));
            if( code != 0 ) {
                try { errorDescription = obj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION)); } catch( JSONException ignored ) {}
            } else {
                if( timestamp == 0L && code == 0 ) {
                    timestamp = System.currentTimeMillis();
                    CacheTableDb db = new CacheTableDb(context);
                    db.upsertEntry(targetGroup, obj.toString(), timestamp);
                    db.close();
                }
                // Each read is required; a missing latitude throws after longitude is set, and the
                // cache write above has already happened.
                longitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LNG)));
                latitude = NetUtils.fromMicroDegrees(obj.getLong(context.getString(R.string.JSO_ATT_LAT)));
                radius = obj.getDouble(context.getString(R.string.JSO_ATT_RADIUS));
                open = obj.getBoolean(context.getString(R.string.JSO_ATT_STATUS));
            }
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * A zero radius, including one never read, forces false whatever the status says.
     */
    public boolean isOpen() {
        return radius == 0 ? false : open;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getRadius() {
        return radius;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
