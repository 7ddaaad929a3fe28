/*
 * Holds the maintenance suggestion request for the current user and vehicle, both read from
 * AppSettings when the object is built. buildJson produces the data object with user id and VIN,
 * or null when the VIN is empty. setSingleListener installs a MaintenanceSuggestionCallback and
 * setModelListener a MaintenanceSuggestionStoreCallback. They are exposed through getListHandler
 * and getObjectHandler, and either one stays null if its setter is never called.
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

public class MaintenanceSuggestionRequest implements ApiRequest {

    private ResultListener parser;
    private ResponseListener handler;
    Context context;

    private int userId;
    private String vin;

    public MaintenanceSuggestionRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public void setModelListener(ResponseCallback listener) {
        parser = new MaintenanceSuggestionStoreCallback(this, listener);
    }

    public void setSingleListener(ResultCallback listener) {
        handler = new MaintenanceSuggestionCallback(this, listener);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // The user id is put first, but an empty VIN replaces the whole object with null, so
            // callers of buildJson must check for null.
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                dataObject = null;
            } else {
                dataObject.put(context.getString(R.string.JSO_ATT_VIN), vin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_MAINTENANCE_SUGGESTION);
    }

    @Override
    public ResultListener getObjectHandler () {
        return parser;
    }

    @Override
    public ResponseListener getListHandler () {
        return handler;
    }
}
