/*
 * Asks the PickupStatus endpoint about a pickup, sending user id, VIN and pickup id, and parses
 * the reply with a PickupStatusHandler. User id and VIN are read from AppSettings in the
 * constructor; the pickup id comes from setPickupId. Both the VIN and the pickup id must be
 * non-empty, or no body is produced. Callers set the pickup id and callback, then call send, which
 * posts toJsonString's result through an AuthorizedRequestTask.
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

public class PickupStatusRequest implements ApiRequest {
    /**
     * Package-visible so PickupStatusHandler can parse with it.
     */
    Context context;
    private ResponseListener listener;


    private int userId;
    /**
     * Read once at construction from AppSettings, with no setter.
     */
    private String vin;
    private String pickupId;


    public PickupStatusRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Yields {DATA_OBJ_PICKUP_STATUS: {userId, vin, pickupId}} as text, or null if buildJson
     * returns null.
     */
    public String toJsonString() {
        JSONObject json = buildJson();
        if (json == null) {
            return null;
        } else {
            JSONObject request = new JSONObject();
            try {
                request.put(getDataObjectName(), json);
                return request.toString();
            } catch (JSONException exp) {
                exp.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Replaces the listener each time; send reports to the latest callback.
     */
    public void setCallback(ResultCallback callback){
        listener = new PickupStatusHandler(this, callback);
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    /**
     * The checks are nested and the VIN is checked first. With both values empty, only the VIN
     * toast appears and null is returned. With a VIN but no pickup id, the VIN is put, then the
     * pickup toast shows and null is still returned.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject json = null;

        json = new JSONObject();
        try {
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);

            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "mVin == null");
            } else {
                json.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (TextUtils.isEmpty(pickupId)) {
                    AppLog.logWithToast(context, "aa", "mPickupId == null");
                } else {
                    json.put(context.getString(R.string.JSO_ATT_PICKUP_ID), pickupId);
                    return json;
                }
            }

        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_PICKUP_STATUS);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    /**
     * The body is forwarded even when toJsonString returned null.
     */
    public void send(){
        AuthorizedRequestTask request = new AuthorizedRequestTask();
        request.setResponseListener(listener);
        request.execute(context, "https://mobile.carcloud.example/Pick/PickupStatus.ashx", toJsonString());
    }

}
