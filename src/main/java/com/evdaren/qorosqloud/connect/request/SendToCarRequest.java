/*
 * Builds and sends the send-to-car request: a named plan with a list of points, arrival and lead
 * times, a departure-alert flag and an optional comment, for the stored user and VIN. The user id
 * and VIN are read from AppSettings at construction. The caller fills in the other fields through
 * the setters, sets a ResultCallback and calls send. send runs an ExperienceAccountTask when
 * NetUtils.isSuccessCode(userId) holds and otherwise posts toJsonString() through an
 * AuthorizedRequestTask. SendToCarCallback parses the reply into a SimpleResponse4.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class designed to operate with send-to-car request
 */
public class SendToCarRequest implements ApiRequest {
	private int userId;
	private String vin;
	/**
	 * Required. An empty or unset name makes buildJson return null.
	 */
	private String name;
	private boolean departureAlert;
	/**
	 * Sent as given, with no check. If it is never set, 0 is sent.
	 */
	private long arriveTime;
	private int leadTime;
	/**
	 * buildJson loops over this array without a null check, so setPoints must be called before a
	 * body is built.
	 */
	private String points[];
	/**
	 * Optional. It is left out of the body when empty.
	 */
	private String comment;
	private ResponseListener listener;
	
    Context context;
	
	/**
     * Creates an instance of send-to-car request.
     * @param context Application context.
     */
	public SendToCarRequest(Context context){
		this.context = context;
		this.userId = AppSettings.getUserId(context);
		this.vin = AppSettings.getVin(context);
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

	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
        // When NetUtils.isSuccessCode(userId) holds, no body is built and null is returned, which
        // matches the ExperienceAccountTask path in send.
        if(!NetUtils.isSuccessCode(userId)){
    		try {
    			JSONObject json = new JSONObject();
    			json.put(context.getString(R.string.JSO_ATT_USERID), userId);
    			// The VIN and then the name are checked. The first that is missing is logged and
    			// ends the method with null, and the partly built object is dropped.
    			if(!TextUtils.isEmpty(vin)){
    	    		json.put(context.getString(R.string.JSO_ATT_VIN), vin);
    	    	} else {
                    AppLog.logWithToast(context, "aa", "Vin == null");
    	    		return data;
    	    	}
    			if(!TextUtils.isEmpty(name)){
    	    		json.put(context.getString(R.string.JSO_ATT_NAME), name);
    	    	} else {
    	    		AppLog.logWithToast(context, "aa", "Name == null");
    	    		return data;
    	    	}
    			// An empty comment is logged but does not stop the build. The key is simply left
    			// out.
    			if(!TextUtils.isEmpty(comment)){
    	    		json.put(context.getString(R.string.JSO_ATT_COMMENT), comment);
    	    	} else {
    	    		AppLog.logWithToast(context, "aa", "Comment == null");
    	    	}
    			// These three values are always written, even if never set: false, 0 and 0.
    			json.put(context.getString(R.string.JSO_ATT_DEPARTURE_ALERT), departureAlert);
    			json.put(context.getString(R.string.JSO_ATT_ARRIVE_TIME), arriveTime);
    			json.put(context.getString(R.string.JSO_ATT_LEAD_TIME), leadTime);
    			JSONArray pointsArray = new JSONArray();
    			// Points keep their order, and each string is added unchanged. An empty array
    			// gives an empty JSON array.
    			for(int i=0; i<points.length; i++){
    				pointsArray.put(points[i]);
    			}
    			json.put(context.getString(R.string.JSO_ATT_POINTS), pointsArray);
    			data = json;
    		} catch(JSONException ex){
    			ex.printStackTrace();
    		}
        }
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SEND_TO_CAR);
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
	
	/**
     * Sets result listener, this listener will handle result for request
     * @param listener Data(response) listener handler.
     * @see ResultCallback
     */
	public void setListener(ResultCallback listener) {
		// Each call replaces the previous handler. It must happen before send, which reads the
		// field when it creates the task.
		this.listener = new SendToCarCallback(this, listener);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setComment(String comment){
		this.comment = comment;
	}
	
	public void setDepartureAlert(boolean departureAlert){
		this.departureAlert = departureAlert;
	}
	
	public void setArriveTime(long arriveTime){
		this.arriveTime = arriveTime;
	}
	
	public void setLeadTime(int leadTime){
		this.leadTime = leadTime;
	}
	
	public void setPoints(String points[]){
		this.points = points;
	}
	
	public void send(){
        if(NetUtils.isSuccessCode(userId)){
        	ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(listener);
            task.execute();
        } else {
            AuthorizedRequestTask task = new AuthorizedRequestTask();
            task.setResponseListener(listener);
            // The body is null here when the VIN or the name was missing.
            task.execute(context, "https://mobile-api.example/Plan/SendtoCar.ashx", toJsonString());
        }
	}
}
