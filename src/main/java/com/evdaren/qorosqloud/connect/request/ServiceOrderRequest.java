/*
 * Builds and sends the service-order request for the stored user and VIN, with a flag that
 * NetUtils.isChineseLocale sets at construction and setChinese can override. It always uses
 * AuthorizedRequestTask and builds its body whatever the user id. Two reply handlers can be
 * attached: setListener wraps a ResultCallback in a ServiceOrderListener, and setDataCallback
 * wraps a ResponseCallback in a ServiceOrderCallback. send gives both handlers to the task, and
 * adds the data object name as a fourth argument when a data callback is set.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class designed to operate with service order request
 */
public class ServiceOrderRequest implements ApiRequest {
	private int userId;
	/**
	 * Sent as a JSON boolean. It starts from the locale at construction, and any setChinese call
	 * before send replaces it.
	 */
	private boolean chinese;
	private String vin;
	/**
	 * Null until setDataCallback is called. send uses this field both as the task's result
	 * listener and to choose which execute form to call.
	 */
	private ResultListener dataCallback;
    private ResponseListener listener;
    
    Context context;
	
    /**
     * Creates an instance of service order request.
     * @param context Application context.
     */
	public ServiceOrderRequest(Context context){
		this.context = context;
		this.userId = AppSettings.getUserId(context);
		this.vin = AppSettings.getVin(context);
		this.chinese = NetUtils.isChineseLocale();
	}
	
	/**
	 * Produces {dataObjectName: {userId, vin, chinese}}, or null when the VIN is empty.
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
		// Unlike the other requests, this one has no user-id check, so any stored user id goes
		// into the body.
		JSONObject data = null;

        try {
            JSONObject json = new JSONObject();
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // The VIN is the only required field. When it is empty, the method logs and returns
            // null, so toJsonString also returns null.
            if(!TextUtils.isEmpty(vin)){
                json.put(context.getString(R.string.JSO_ATT_VIN), vin);
            } else {
                AppLog.logWithToast(context, "aa", "Vin == null");
                return data;
            }
            // Reached only with a valid VIN, so data is set only when the body is complete.
            json.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
            data = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_SERVICE_ORDER);
	}
	
    /**
     * Sets result listener, this listener will handle result for request
     * @param listener Data(response) listener handler.
     * @see ResponseCallback
     */
    public void setDataCallback(ResponseCallback listener) {
        // Each call replaces the earlier data callback. Setting one makes send pass the extra data
        // object name argument.
        this.dataCallback = new ServiceOrderCallback(this, listener);
    }
    
    /**
     * Sets result listener, this listener will handle result for request
     * @param listener Data(response) listener handler.
     * @see ResultCallback
     */
    public void setListener(ResultCallback listener) {
        // Each call replaces the earlier list handler. send reads it when it creates the task.
        this.listener = new ServiceOrderListener(this, listener);
    }

    public void setChinese(boolean chinese){
        this.chinese = chinese;
    }
	
	@Override
	public ResultListener getObjectHandler() {
		return dataCallback;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
	
    public void send(){
    	AuthorizedRequestTask task = new AuthorizedRequestTask();
    	task.setResponseListener(listener);
    	// Both handlers are passed to the task even if they are null. The caller decides which of
    	// them exist by which setters it called.
    	task.setResultListener(dataCallback);
        // Only whether setDataCallback has been called decides between the four-argument execute
        // form, which adds the data object name, and the three-argument form.
        if(dataCallback!=null){
        	task.execute(context, "https://mobile-api.example/Account/ServiceOrder.ashx", toJsonString(), getDataObjectName());
        } else {
        	task.execute(context, "https://mobile-api.example/Account/ServiceOrder.ashx", toJsonString());
        }
    }

}
