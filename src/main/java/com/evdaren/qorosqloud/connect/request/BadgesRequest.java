/*
 * Builds the JSON body for the badges request from the user id and VIN, and holds the two reply
 * handlers a caller attaches. The constructor reads the user id and VIN from AppSettings once, so
 * later changes to the stored settings do not reach an existing instance. buildJson returns a body
 * only when the VIN is non-empty. getObjectHandler and getListHandler return whatever
 * setDataCallback and setListener stored, and each stays null until its setter is called.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class designed to operate with badges request
 */
public class BadgesRequest implements ApiRequest {

    private int userId;
    private String vin;
	private ResultListener dataCallback;
    private ResponseListener listener;

    Context context;

    /**
     * Creates an instance of Badges request.
     * @param context Application context.
     */
    public BadgesRequest(Context context){
        // The context is kept because every JSON key and the data object name are read from string
        // resources through it.
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

	
    /**
     * Sets result listener, this listener will handle result for request
     * @param listener Data(response) listener handler.
     * @see ResponseCallback
     */
    public void setDataCallback(ResponseCallback listener) {
        // Each call replaces the previous handler, and the wrapper gets this request as well as
        // the caller's callback.
        dataCallback = new IdentifiedResultParser(this, listener);
    }

    public void setListener(ResultCallback listener){
        // The ResultCallback is wrapped in a SafePointDetailHandler bound to this request and
        // replaces any earlier list handler.
        this.listener = new SafePointDetailHandler(this, listener);
    }

	
	@Override
	public JSONObject buildJson() {
		JSONObject data = null;
        try {
            JSONObject json = new JSONObject();
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // An empty or null VIN leaves data null, so the caller gets null rather than a body
            // that holds only the user id.
            if(!TextUtils.isEmpty(vin)){
                json.put(context.getString(R.string.JSO_ATT_VIN), vin);
                data = json;
            } else {
                AppLog.logWithToast(context, "aa", "Vin == null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return data;
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_BADGES_TOTAL);
	}
	
	@Override
	public ResultListener getObjectHandler() {
		return dataCallback;
	}

	@Override
	public ResponseListener getListHandler() {
		return listener;
	}
	
}
