/*
 * Builds and sends the set-geofencing request: a circle given by latitude, longitude and radius,
 * plus an on/off status, for the stored user and VIN. The user id and VIN come from AppSettings at
 * construction. The caller fills in the rest through the setters, sets a ResultCallback and calls
 * send. send runs an ExperienceAccountTask when NetUtils.isSuccessCode(userId) holds and otherwise
 * posts toJsonString() through an AuthorizedRequestTask. Replies go through GeofencingCallback,
 * which parses them into a ResultResponse2.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class designed to operate with set-geofencing request
 */
public class GeofencingRequest implements ApiRequest {
	private int userId;
    /**
     * -1 marks a value as not set. buildJson builds no body while latitude, longitude or radius
     * still equals -1, so a real value of exactly -1 is also treated as unset.
     */
    private double latitude = -1;
    private double longitude = -1;
    private String vin;
    private int radius = -1;
    /**
     * Defaults to false and, unlike the geometry fields, is written into the body without any
     * check.
     */
    private boolean status;
    private ResponseListener listener;

    Context context;

    /**
     * Creates an instance of set-geofencing request.
     * @param context Application context.
     */
    public GeofencingRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }
	
	/**
	 * Produces {dataObjectName: {...}}, or null when buildJson refuses to build a body.
	 */
	public String toJsonString() {
		String result = null;
		JSONObject json = buildJson();
		if(json!=null){
			JSONObject wrapper = new JSONObject();
			try {
				wrapper.put(getDataObjectName(), json);
				result = wrapper.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

    /**
     * Sets result listener, this listener will handle result for request
     * @param listener Data(response) listener handler.
     * @see ResultCallback
     */
    public void setListener(ResultCallback listener) {
        // Must be called before send, because send hands the current listener field to whichever
        // task it creates.
        this.listener = new GeofencingCallback(this, listener);
    }

    public void setLatitude(double value){
        this.latitude = value;
    }

    public void setLongitude(double value){
        this.longitude = value;
    }

    public void setRadius(int value){
        this.radius = value;
    }

    public void setStatus(boolean status){
        this.status = status;
    }

	
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
        // When this check fails, buildJson returns null, which matches the ExperienceAccountTask
        // path in send that needs no body.
        if(!NetUtils.isSuccessCode(userId)){
        	JSONObject json = new JSONObject();
            try {
            	json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            	// The checks run in the order VIN, latitude, longitude, radius. The first missing
            	// value is logged and ends the method with null, so a partly filled object is
            	// thrown away.
            	if(!TextUtils.isEmpty(vin)){
            		json.put(context.getString(R.string.JSO_ATT_VIN), vin);
                } else {
                    AppLog.logWithToast(context, "aa", "mVin == null");
                    return data;
                }
            	json.put(context.getString(R.string.JSO_ATT_STATUS), status);
            	if(latitude!=-1){
            		// The coordinates are sent after conversion by NetUtils.toMicroDegrees, not as
            		// the raw degrees passed to the setters.
            		json.put(context.getString(R.string.JSO_ATT_LAT), NetUtils.toMicroDegrees(latitude));
            	} else {
                    AppLog.logWithToast(context, "aa", "mLat == -1");
                    return data;
            	}
            	if(longitude!=-1){
            		json.put(context.getString(R.string.JSO_ATT_LNG), NetUtils.toMicroDegrees(longitude));
            	} else {
                    AppLog.logWithToast(context, "aa", "mLng == -1");
                    return data;
            	}
            	if(radius!=-1){
            		json.put(context.getString(R.string.JSO_ATT_RADIUS), radius);
            		// data is assigned only here, after every required field has passed its check.
            		data = json;
            	} else {
                    AppLog.logWithToast(context, "aa", "mRadius == -1");
            	}
            } catch(JSONException e){
            	e.printStackTrace();
            }
        }
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SET_GEOFENCING_INFO);
	}

	@Override
	public ResultListener getObjectHandler() {
		// This request returns no object handler, so replies come only through the list handler.
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
	
	public void send(){
        if(NetUtils.isSuccessCode(userId)){
        	ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(listener);
            task.execute();
        } else {
            AuthorizedRequestTask task = new AuthorizedRequestTask();
            task.setResponseListener(listener);
            // The body is null here when any required geofence field was missing.
            task.execute(context, "https://mobile-api.example/Car/SetGeofencing.ashx", toJsonString());
        }
	}

}
