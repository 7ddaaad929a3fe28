/*
 * Builds and sends a request that cancels one maintenance entry. It combines the stored user id
 * and VIN with a maintenance id set by the caller. Which path it takes depends on
 * NetUtils.isSuccessCode applied to the user id. When that check is false, send posts the body
 * through an AuthorizedRequestTask. When it is true, send runs an ExperienceAccountTask keyed by
 * the data object name and does not build a body. Results reach the caller only through the list
 * handler.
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
 * 取消保养
 * */
public class CancelMaintenanceRequest implements ApiRequest {

    Context context;
    private int userId;
    private String vin;
    /**
     * Must be set through setMaintenanceId before sending, because buildJson rejects an empty
     * value.
     */
    private String maintenanceId;

    private ResponseListener listHandler;

    public CancelMaintenanceRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    public String toJsonString() {
        String requestBody = null;
        JSONObject object = buildJson();
        if (object != null) {
            JSONObject body = new JSONObject();

            try {
                body.put(getDataObjectName(), object);
                requestBody = body.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestBody;
    }

    public void setListCallback(ResultCallback callback) {
        this.listHandler = new CancelMaintenanceListHandler(this, callback);
    }

    public void setMaintenanceId(String maintenanceId) {
        this.maintenanceId = maintenanceId;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_CANCEL_MAINTENANCE);
    }

    /**
     * This request has no object handler, so a reply can be delivered only through the list
     * handler.
     */
    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listHandler;
    }

    /**
     * When isSuccessCode(userId) is true, no object is built and the result is null. Otherwise the
     * user id, VIN and maintenance id are added in that order. An empty VIN or maintenance id
     * stops the build with a toast and returns null, and toJsonString then returns null too.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;
        if (!NetUtils.isSuccessCode(userId)){
            try {
                object = new JSONObject();
                object.put(context.getString(R.string.JSO_ATT_USERID), userId);
                if (TextUtils.isEmpty(vin)) {
                    AppLog.logWithToast(context, "aa", "Vin == null");
                    return null;
                }
                object.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (TextUtils.isEmpty(maintenanceId)) {
                    AppLog.logWithToast(context, "aa", "MaintenanceId == null");
                    return null;
                }
                object.put(context.getString(R.string.JSO_ATT_MAINTENANCE_ID), maintenanceId);
            } catch (JSONException e) {
                object = null;
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * The same isSuccessCode(userId) check as in buildJson chooses the task, so both methods
     * always take the same branch.
     */
    public void send(){
        if (!NetUtils.isSuccessCode(userId)){
            AuthorizedRequestTask authorizedRequestTask = new AuthorizedRequestTask();
            authorizedRequestTask.setResponseListener(listHandler);
            authorizedRequestTask.execute(
                    context,
                    "https://api.example/Mainten/CancelMaintenance.ashx",
                    toJsonString()
            );
        } else {
            // This branch sends no body. The task gets only the data object name and the list
            // handler.
            ExperienceAccountTask experienceAccountTask = new ExperienceAccountTask(getDataObjectName());
            experienceAccountTask.setResponseListener(listHandler);
            experienceAccountTask.execute();
        }
    }
}
