/*
 * Parses a route reply and writes part of it into shared app settings. parse unwraps objKey and
 * reads the result code. On code 0 it converts longitude and latitude from integers via
 * NetUtils.fromMicroDegrees and stores them through AppSettings.setLocation, then reads distance,
 * duration and an optional numeric points array. Values stay in fields for the getters, but
 * settings are written mid-parse, so a parse that fails partway can still have changed them.
 * AppLog.enabled makes each field optional; otherwise coordinates, distance and duration are
 * required.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteResponse3 implements ApiResponse {

	/**
	 * -1 until parsed; a lenient parse without a code skips the route fields and reads the error
	 * text.
	 */
	private int code = -1;
	private String errorDescription;
	private double longitude;
	private double latitude;
	private int distance;
	private int duration;
	private double[] points;
	
	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObj, String objKey) throws JSONException {

		if (AppLog.enabled) {

			try {
				jsonObj = jsonObj.getJSONObject(objKey);
			} catch (JSONException e) {
			}

			try {
				code = jsonObj.getInt(context.getString(R.string.JSO_ATT_CODE));
			} catch (JSONException e) {
			}

			if (code != 0) {

				try {
					errorDescription = jsonObj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}

			} else {

				try {
					// Each coordinate has its own try, so a missing longitude still lets latitude
					// be read.
					longitude = NetUtils.fromMicroDegrees(jsonObj.getLong(context.getString(R.string.JSO_ATT_LNG)));
				} catch (JSONException e) {
				}

				try {
					latitude = NetUtils.fromMicroDegrees(jsonObj.getLong(context.getString(R.string.JSO_ATT_LAT)));
				} catch (JSONException e) {
				}

				// Runs whether or not both reads succeeded, so in lenient mode a missing
				// coordinate is stored as 0.0.
				AppSettings.setLocation(context, latitude, longitude);

				try {
					distance = jsonObj.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
				} catch (JSONException e) {
				}

				AppSettings.setSelectedCarId(distance);
				
				try {
					duration = jsonObj.getInt(context.getString(R.string.JSO_ATT_DURATION));
				} catch (JSONException e) {
				}

				AppSettings.setSelectedUserId(duration);
				
				// Any failure here is swallowed, including a non-numeric entry; the array is
				// allocated before filling, so a bad entry at index 2 of 5 leaves points with
				// length 5 and indexes 2 to 4 at 0.0.
				try {
					JSONArray ptsAry = jsonObj.getJSONArray(context.getString(R.string.JSO_ATT_POINTS));
					points = new double[ptsAry.length()];
					for(int i = 0 ; i < ptsAry.length() ; i++){
						points[i] = ptsAry.getDouble(i);
					}
				} catch (Exception e) {
				}
				
	
			}

		} else {

			try {
				jsonObj = jsonObj.getJSONObject(objKey);
			} catch (JSONException e) {
			}

			code = jsonObj.getInt(context.getString(R.string.JSO_ATT_CODE));

			if (code != 0) {

				try {
					errorDescription = jsonObj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}

			} else {

				// Strict mode: a missing longitude or latitude throws before setLocation, so
				// settings keep their previous location.
				longitude = NetUtils.fromMicroDegrees(jsonObj.getLong(context.getString(R.string.JSO_ATT_LNG)));
				latitude = NetUtils.fromMicroDegrees(jsonObj.getLong(context.getString(R.string.JSO_ATT_LAT)));
				
				// The location is saved before distance is read, so a missing distance throws only
				// after the settings already hold the new coordinates.
				AppSettings.setLocation(context, latitude, longitude);
				
				distance = jsonObj.getInt(context.getString(R.string.JSO_ATT_DISTANCE));
				
				AppSettings.setSelectedCarId(distance);
				
				duration = jsonObj.getInt(context.getString(R.string.JSO_ATT_DURATION));
				
				AppSettings.setSelectedUserId(duration);

				// Points stay optional in strict mode as well; on any failure points keeps its
				// earlier value or a partly filled array.
				try {
					JSONArray ptsAry = jsonObj.getJSONArray(context.getString(R.string.JSO_ATT_POINTS));
					points = new double[ptsAry.length()];
					for(int i = 0 ; i < ptsAry.length() ; i++){
						points[i] = ptsAry.getDouble(i);
					}
				} catch (Exception e) {
				}
				
			}

		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

}
