/*
 * Parses a vehicle tracking reply into a status string, car and target coordinates, distance,
 * estimated arrival time and duration, or an error description when the result code is nonzero.
 * parse first descends into the object named by the tag, keeping the outer object if it is absent,
 * then reads the code, which decides which fields are read. With AppLog.enabled a missing code
 * leaves -1; without it the code read throws JSONException. A missing status on a successful reply
 * throws in both modes.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CarTrackingStatus implements ApiResponse {

    /**
     * status
     */
    private String status;

    /**
     * the latitude of the vehicle
     */
    private double carLat;

    /**
     * the longitude of the vehicle
     */
    private double carLng;

    /**
     * the latitude of the target
     */
    private double targetLat;

    /**
     * the longitude of the target
     */
    private double targetLng;

    /**
     * distance
     */
    private int distance;

    /**
     * estimated arrival time
     */
    private long estimatedArriveTime;

    /**
     * duration
     */
    private int duration;

    /**
     * error description
     */
    private String errorDescription;

    /**
     * result code
     */
    private int code = -1;

    @Override
    public int getCode() {
        return this.code;
    }

    public void parse(Context context, JSONObject json_obj, String tag)
            throws JSONException {
        if (AppLog.enabled) {
            try {
                json_obj = json_obj.getJSONObject(tag);

            } catch (JSONException e) {

            }

            try {

                // If the code attribute is absent the default -1 stays, so the reply is treated as
                // failed and only the error description is tried.
                code = json_obj.getInt(context.getString(
                        R.string.JSO_ATT_CODE));

            } catch (JSONException e) {

            }

            if (code != 0) {
                try {

                    errorDescription = json_obj.getString(
                            context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));

                } catch (JSONException e) {

                }
            } else {

                // This read has no try of its own even in the lenient branch. A successful reply
                // without a status therefore aborts parse with JSONException and leaves every
                // coordinate, distance and time field at its default.
                status = json_obj.getString(context.getString(
                        R.string.JSO_ATT_STATUS));

                try {

                    // Each coordinate is read as a long and passed through
                    // NetUtils.fromMicroDegrees, as in PoiInfo. A missing one stays 0.0 while the
                    // others still parse.
                    carLat =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_CAR_LAT)));

                } catch (JSONException e) {

                }

                try {

                    carLng =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_CAR_LNG)));

                } catch (JSONException e) {

                }

                try {

                    targetLat =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_TARGET_LAT)));

                } catch (JSONException e) {

                }

                try {

                    targetLng =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_TARGET_LNG)));

                } catch (JSONException e) {

                }

                try {

                    // distance and duration are read as ints and estimatedArriveTime as a long,
                    // all stored as delivered with no unit conversion.
                    distance = json_obj.getInt(context
                            .getString(R.string.JSO_ATT_DISTANCE));

                } catch (JSONException e) {

                }

                try {

                    estimatedArriveTime =
                            json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_ESTIMATED_ARRIVE_TIME));

                } catch (JSONException e) {

                }

                try {

                    duration = json_obj.getInt(context
                            .getString(R.string.JSO_ATT_DURATION));

                } catch (JSONException e) {

                }
            }
        } else {
            // As in the lenient branch, a missing tag leaves the outer object in place for the
            // reads below.
            try {
                json_obj = json_obj.getJSONObject(tag);

            } catch (JSONException e) {

            }

            // In this branch a missing code throws before status or coordinates are touched.
            code = json_obj.getInt(context.getString(
                    R.string.JSO_ATT_CODE));

            if (code != 0) {
                try {

                    errorDescription = json_obj.getString(
                            context
                                    .getString(R.string.JSO_ATT_ERROR_DESCRIPTION));

                } catch (JSONException e) {

                }
            } else {

                status = json_obj.getString(context.getString(
                        R.string.JSO_ATT_STATUS));

                try {

                    // Even in the strict branch the coordinate, distance, time and duration reads
                    // keep their own try blocks, so only the code and the status are mandatory
                    // here.
                    carLat =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_CAR_LAT)));

                } catch (JSONException e) {

                }

                try {

                    carLng =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_CAR_LNG)));

                } catch (JSONException e) {

                }

                try {

                    targetLat =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_TARGET_LAT)));

                } catch (JSONException e) {

                }

                try {

                    targetLng =
                            NetUtils.fromMicroDegrees(json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_TARGET_LNG)));

                } catch (JSONException e) {

                }

                try {

                    distance = json_obj.getInt(context
                            .getString(R.string.JSO_ATT_DISTANCE));

                } catch (JSONException e) {

                }

                try {

                    estimatedArriveTime =
                            json_obj.getLong(context
                                    .getString(R.string.JSO_ATT_ESTIMATED_ARRIVE_TIME));

                } catch (JSONException e) {

                }

                try {

                    duration = json_obj.getInt(context
                            .getString(R.string.JSO_ATT_DURATION));

                } catch (JSONException e) {

                }
            }
        }
    }

    /**
     * Overwrites the parsed status. A later parse of a successful reply overwrites it again.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns 0.0 both when the attribute was missing and when the code was nonzero, which a
     * caller cannot tell apart from a real zero coordinate.
     */
    public double getCarLat() {
        return carLat;
    }

    public double getCarLng() {
        return carLng;
    }

    public double getTargetLat() {
        return targetLat;
    }

    public double getTargetLng() {
        return targetLng;
    }

    /**
     * 0 likewise stands for a missing attribute or a failed reply as well as a real zero distance.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Same rule as distance: 0 when absent or when the reply failed.
     */
    public int getDuration()
    {
        return duration;
    }
}
