/*
 * Sends a user id and a pickup id to the PickUpExpired endpoint and hands the reply to a
 * PickupExpiredHandler. The user id is taken from AppSettings at construction, and the pickup id
 * is set with setPickupId. setPickupId and setCallback must be called before send. send serializes
 * the request with toJsonString, which wraps buildJson's object under the data object name, and
 * starts an AuthorizedRequestTask with the handler as listener.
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

public class PickupExpiredRequest implements ApiRequest {
    /**
     * Package-visible because PickupExpiredHandler reads it when parsing the reply.
     */
    Context context;
    /**
     * Assigned only by setCallback; until then send hands the task a null listener.
     */
    private ResponseListener listener;


    private int userId;
    private String pickupId;


    public PickupExpiredRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    /**
     * Wraps the payload as {DATA_OBJ_PICKUP_EXPIRED: {userId, pickupId}}. The wrapper key is the
     * same name the handler parses under. Returns null when buildJson fails.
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
     * Each call replaces the handler, so only the last callback set receives the reply.
     */
    public void setCallback(ResultCallback callback){
        listener = new PickupExpiredHandler(this, callback);
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    /**
     * The user id is put before the check, but a null or empty pickupId logs a toast and the
     * method returns null. Only a non-empty id returns the filled object.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject json = null;

        json = new JSONObject();
        try {
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);

            if (TextUtils.isEmpty(pickupId)) {
                AppLog.logWithToast(context, "aa", "mPickupId == null");
            } else {
                json.put(context.getString(R.string.JSO_ATT_PICKUP_ID), pickupId);
                return json;
            }

        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_PICKUP_EXPIRED);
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
     * Sends whatever toJsonString returned, including null, without checking it first.
     */
    public void send(){
        AuthorizedRequestTask request = new AuthorizedRequestTask();
        request.setResponseListener(listener);
        request.execute(context, "https://mobile.carcloud.example/Pick/PickUpExpired.ashx", toJsonString());
    }

}
