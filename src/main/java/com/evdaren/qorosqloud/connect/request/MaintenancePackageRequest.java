/*
 * Describes the maintenance package request. The user id and VIN come from AppSettings at
 * construction, and buildJson puts both into one data object. setSingleListener installs a
 * MaintenancePackageCallback, which getListHandler then returns.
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

public class MaintenancePackageRequest implements ApiRequest {

    private ResponseListener handler;
    private ResultListener parser;
    Context context;

    private int userId;
    private String vin;

    public MaintenancePackageRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public void setSingleListener(ResultCallback listener) {
        handler = new MaintenancePackageCallback(this, listener);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // With a null or empty VIN the object built so far is discarded and null is returned,
            // so buildJson never returns a user id without a VIN.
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
        return context.getString(R.string.DATA_OBJ_GET_MAINTENANCE_PACKAGE);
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
