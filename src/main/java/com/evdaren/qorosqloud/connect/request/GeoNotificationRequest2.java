/*
 * Builds and sends the set-geo-notification request for the stored user and a notification type
 * chosen by the caller. The caller sets a type and a ResultCallback and then calls send.
 * setListener wraps the callback in a GeoNotificationCallback2, which parses the reply. send
 * chooses a task by NetUtils.isSuccessCode(userId): when that holds, an ExperienceAccountTask
 * keyed by the data object name runs with no body; otherwise an AuthorizedRequestTask posts
 * toJsonString().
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
 * This class designed to operate with set-geo-notification request
 */
public class GeoNotificationRequest2 implements ApiRequest {

	private int userId;
	private String notificationType;
	private ResponseListener listener;

    Context context;

    /**
     * Creates an instance of set-geo-notification request.
     * @param context Application context.
     */
    public GeoNotificationRequest2(Context context){
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

	/**
	 * Produces {dataObjectName: {userId, notificationType}}. When buildJson gives null, no wrapper
	 * is built and null is returned.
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
     * Must be called before send, because send passes the current value of the listener field to
     * the task. Until this is called that value is null.
     */
    public void setListener(ResultCallback listener){
    	this.listener = new GeoNotificationCallback2(this, listener);
    }
    
    public void setNotificationType(String type){
    	notificationType = type;
    }
	
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
        // This is the same test send uses to pick the ExperienceAccountTask path. When it holds,
        // no body is built and the method returns null.
        if(!NetUtils.isSuccessCode(userId)){
        	try {
            	JSONObject json = new JSONObject();
    			json.put(context.getString(R.string.JSO_ATT_USERID), userId);
    	    	// Without a type the partly built object is dropped, so toJsonString also yields
    	    	// null.
    	    	if(!TextUtils.isEmpty(notificationType)){
    	    		json.put(context.getString(R.string.JSO_ATT_NOTIFICATION_TYPE), notificationType);
    	    		data = json;
    	    	} else {
                    AppLog.logWithToast(context, "aa", "notificationType == null");
    	    	}
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SET_GEO_NOTIFICATION);
	}

	@Override
	public ResultListener getObjectHandler() {
		// This request returns no object handler, so replies arrive only through getListHandler.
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
            // The body is whatever toJsonString returns at this moment, which is null when no
            // notification type was set.
            task.execute(context, "https://mobile-api.example/Account/SetGeoNotification.ashx", toJsonString());
        }
    }
}
