/*
 * Builds and sends the request for one maintenance record. The user id is read from AppSettings at
 * construction. The maintenance id must be set through setMaintenanceId before send.
 * setSingleListener must run first so that the MaintenanceDetailCallback exists when send passes
 * it to the task. Only the response listener path is used: getObjectHandler returns null and send
 * sets no result listener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceDetailRequest implements ApiRequest {

    /**
     * Set only by setSingleListener, and null until then.
     */
    private ResponseListener handler;
    Context context;

    private String maintenanceId;
    private int userId;

    public MaintenanceDetailRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    public String toJsonString() {
        String jsonString = null;
        JSONObject dataObject = buildJson();
        if (dataObject != null) {
            JSONObject rootObject = new JSONObject();
            try {
                rootObject.put(getDataObjectName(), dataObject);
                jsonString = rootObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonString;
    }

    public void setSingleListener(ResultCallback listener) {
        handler = new MaintenanceDetailCallback(this, listener);
    }

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // TextUtils.isEmpty is true for both null and zero length. An unset id therefore logs
            // a toast and makes the whole data object null, so toJsonString returns null and send
            // passes that null body on unchanged.
            if (TextUtils.isEmpty(maintenanceId)) {
                AppLog.logWithToast(context, "aa", "MaintenanceId == null");
                dataObject = null;
            } else {
                dataObject.put(context.getString(R.string.JSO_ATT_MAINTENANCE_ID), maintenanceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_MAINTENANCE_DETAIL);
    }

    @Override
    public ResultListener getObjectHandler () {
        return null;
    }

    @Override
    public ResponseListener getListHandler () {
        return handler;
    }

    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask ();
        task.setResponseListener(handler);
        task.execute(context, "https://api.carcloud.example/Mainten/GetMaintenanceDetail.ashx",
                                                                    toJsonString());
    }
}
