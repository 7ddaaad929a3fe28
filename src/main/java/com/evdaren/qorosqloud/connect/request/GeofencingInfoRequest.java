package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ListHandler;
import com.evdaren.qorosqloud.connect.ObjectHandler;
import com.evdaren.qorosqloud.data.UserSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no send. The executing code picks getObjectHandler or getListHandler, each null until its
 * setter runs.
 */
public class GeofencingInfoRequest implements ApiRequest {
	Context context;

	private ListHandler responseCallback;
	private ObjectHandler idResponseCallback;

	private int userId;
	private String vin;
	
	public GeofencingInfoRequest(Context context){
		this.context = context;
		// userId and vin are read once at construction, so later UserSettings changes do not reach
		// this request.
		userId = UserSettings.getUserId(context);
        vin = UserSettings.getVin(context);
	}

	public void setIdCallback(ResponseCallback resultCallback){
		this.idResponseCallback = new GeofencingInfoCallback(this, resultCallback);
	}
	public void setCallback(ResultCallback resultCallback){
		this.responseCallback = new GeofencingInfoListCallback(this, resultCallback);
	}

	@Override
	public JSONObject buildJson() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();

			json.put(
					context.getString(R.string.JSO_ATT_USERID),
					userId);
			// An empty vin yields null after a toast, even though userId was already put.
			if(TextUtils.isEmpty(vin)){
				AppLog.logWithToast(context, "aa", "Vin == null");
			}else{
				json.put(
						context.getString(R.string.JSO_ATT_VIN),
						vin);
				result = json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getDataObjectName() {
		return context
				.getString(R.string.DATA_OBJ_GEOFENCING_INFO);
	}

	@Override
	public ObjectHandler getObjectHandler() {
		return idResponseCallback;
	}

	@Override
	public ListHandler getListHandler() {
		return responseCallback;
	}


}
