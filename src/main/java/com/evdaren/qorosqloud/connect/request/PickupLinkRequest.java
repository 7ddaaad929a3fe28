/*
 * Sends the user id and the vehicle VIN to the PickupLink endpoint, routing the reply through a
 * PickupLinkHandler. Both values are read from AppSettings once, in the constructor, and no setter
 * exists. A VIN saved in AppSettings later is therefore unseen by an existing instance.
 * setCallback must precede send, which posts toJsonString's output through an
 * AuthorizedRequestTask.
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

public class PickupLinkRequest implements ApiRequest {
    /**
     * Package-visible so PickupLinkHandler can use it when parsing.
     */
    Context context;
    private ResponseListener listener;


    private int userId;
    /**
     * Snapshot of AppSettings.getVin taken in the constructor.
     */
    private String vin;


    public PickupLinkRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Produces {DATA_OBJ_PICKUP_LINK: {userId, vin}} as a string, or null when buildJson gives
     * null.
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
     * Replaces any earlier handler; send uses the current one.
     */
    public void setCallback(ResultCallback callback) {
        listener = new PickupLinkHandler(this, callback);
    }


    /**
     * With an empty or null VIN, the method shows a toast and returns null even though the user id
     * was already put. A JSONException also returns null.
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
                return json;
            }

        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_PICKUP_LINK);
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
     * A null body is forwarded to execute unchanged.
     */
    public void send() {
        AuthorizedRequestTask request = new AuthorizedRequestTask();
        request.setResponseListener(listener);
        request.execute(context, "https://mobile.carcloud.example/Pick/PickupLink.ashx", toJsonString());
    }

}
