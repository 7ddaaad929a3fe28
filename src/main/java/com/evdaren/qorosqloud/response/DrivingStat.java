/*
 * Holds one monthly driving statistic read from a JSON object: year, month, total time, mileage
 * and three driving counters. The parsing constructor delegates to parse, which reads each key
 * leniently when AppLog.enabled is true and strictly otherwise.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingStat {
    private int year;
    private int month;
    /**
     * Boxed, so it stays null rather than 0 when the key is absent in lenient parsing; the int
     * fields default to 0 instead.
     */
    private Long totalDrivingTime;
    private int totalMileage;
    private int nightDriving;
    private int tireDriving;
    private int peakTimeDriving;

    public DrivingStat() {
    }

    /**
     * Throws only in the strict branch, because the lenient branch catches every per-key failure.
     */
    public DrivingStat(Context context, JSONObject jsonObject) throws JSONException {
        this.parse(context, jsonObject);
    }

    public int getYear() {
        return year;
    }

    public void parse(Context context, JSONObject jsonObject) throws JSONException {
        if(AppLog.enabled) {
            // The do/while(false) body runs exactly once. Each key sits in its own try, so one bad
            // or missing key leaves just that field at its default.
            do {
                try {
                    year = jsonObject.getInt(context.getString(R.string.JSO_ATT_YEAR));
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    month = jsonObject.getInt(context.getString(R.string.JSO_ATT_MONTH));
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    totalDrivingTime = jsonObject.getLong(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_TIME));
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    totalMileage = jsonObject.getInt(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_MILEAGE));
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    nightDriving = jsonObject.getInt(context.getString(R.string.JSO_ATT_NIGHT_DRIVING));
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    tireDriving = jsonObject.getInt(context.getString(R.string.JSO_ATT_TIRE_DRIVING));
                } catch(JSONException e) {
                    // No data here
                }
                try {
                    peakTimeDriving = jsonObject.getInt(context.getString(R.string.JSO_ATT_PEAKTIME_DRIVING));
                } catch(JSONException e) {
                    // No data here
                }
            } while(false);
        } else {
            // Keys are read in order and the first missing one throws, while fields read before it
            // keep their new values. For example, a missing mileage leaves year, month and time
            // set.
            year = jsonObject.getInt(context.getString(R.string.JSO_ATT_YEAR));
            month = jsonObject.getInt(context.getString(R.string.JSO_ATT_MONTH));
            totalDrivingTime = jsonObject.getLong(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_TIME));
            totalMileage = jsonObject.getInt(context.getString(R.string.JSO_ATT_TOTAL_DRIVING_MILEAGE));
            nightDriving = jsonObject.getInt(context.getString(R.string.JSO_ATT_NIGHT_DRIVING));
            tireDriving = jsonObject.getInt(context.getString(R.string.JSO_ATT_TIRE_DRIVING));
            peakTimeDriving = jsonObject.getInt(context.getString(R.string.JSO_ATT_PEAKTIME_DRIVING));
        }
    }

    public int getMonth() {
        return month;
    }

    public int getNightDriving() {
        return nightDriving;
    }

    public int getTireDriving() {
        return tireDriving;
    }

    public int getPeakTimeDriving() {
        return peakTimeDriving;
    }
}
