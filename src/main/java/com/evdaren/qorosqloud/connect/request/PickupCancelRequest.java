/*
 * Sends a user id and a pickup id to the PickupCancel endpoint and routes the reply to a
 * PickupCancelHandler. The user id is read from AppSettings once, in the constructor; the pickup
 * id comes from setPickupId. Callers must run setPickupId and setCallback before send. send builds
 * the body with toJsonString, which wraps buildJson's object under the data object name, and hands
 * it with the handler to an AuthorizedRequestTask.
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

public class PickupCancelRequest implements ApiRequest {
    /**
     * Package-visible so PickupCancelHandler can parse the reply with this same context.
     */
    Context context;
    /**
     * Null until setCallback runs; send passes whatever value it holds to the task.
     */
    private ResponseListener listener;


    private int userId;
    private String pickupId;


    public PickupCancelRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    /**
     * Nests buildJson's object under the DATA_OBJ_PICKUP_CANCEL key. For example, user 42 and
     * pickup "p7" become one outer key holding the user-id and pickup-id fields. Returns null
     * whenever buildJson does.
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
     * Each call builds a new handler and replaces the earlier one, so send reports to the callback
     * set last.
     */
    public void setCallback(ResultCallback callback){
        listener = new PickupCancelHandler(this, callback);
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    /**
     * Writes the user id first, but returns the object only when pickupId is non-empty. A null or
     * empty id shows a toast through AppLog and yields null, as does a JSONException.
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
        return context.getString(R.string.DATA_OBJ_PICKUP_CANCEL);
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
     * The body from toJsonString is passed to execute as is, even when it is null.
     */
    public void send(){
        AuthorizedRequestTask request = new AuthorizedRequestTask();
        request.setResponseListener(listener);
        request.execute(context, "https://mobile.carcloud.example/Pick/PickupCancel.ashx", toJsonString());
    }

}
