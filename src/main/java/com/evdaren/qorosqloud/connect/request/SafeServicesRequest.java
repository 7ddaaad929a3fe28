/*
 * Prepares the body for the safe services request from the user id and VIN read from AppSettings
 * at construction. The class only prepares data for a sender, through the ApiRequest methods.
 * buildJson gives the body and getDataObjectName gives the wrapper name. getListHandler gives the
 * listener, which is a SafeServicesResultCallback once setResultCallback has been called.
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

public class SafeServicesRequest implements ApiRequest {
    /**
     * Package-private so SafeServicesResultCallback can pass it to the response parser.
     */
    Context context;
    private int userId;
    private String vin;
    private ResponseListener resultCallback;

    public SafeServicesRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Replaces any earlier wrapper; getListHandler returns null until this is called.
     */
    public void setResultCallback(ResultCallback callback) {
        resultCallback = new SafeServicesResultCallback(this, callback);
    }

    /**
     * Returns {userId, vin} when the VIN is non-empty. An empty VIN is logged with a toast and
     * gives null, as does a failed put.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        object = new JSONObject();
        try {
            object.put(context.getString(R.string.JSO_ATT_USERID), userId);

            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                object = null;
            } else
                object.put(context.getString(R.string.JSO_ATT_VIN), vin);

        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_HAS_SAFE_SERVICES);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return resultCallback;
    }

}
