/*
 * Describes the geo-notification request: a body holding the current user id, a data object name,
 * and two optional listeners. setSecondaryCallback wraps a ResponseCallback in a
 * GeoNotificationCallback, and setCallback wraps a ResultCallback as the list handler. These are
 * exposed only through the ApiRequest getters, since this class creates no request task of its
 * own.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoNotificationRequest implements ApiRequest {

    /**
     * Package-private so GeoNotificationCallback can read request.context while parsing.
     */
    Context context;
    private int userId;
    private ResultListener secondaryCallback;
    private ResponseListener callback;

    public GeoNotificationRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    public void setSecondaryCallback(ResponseCallback responseCallback) {
        this.secondaryCallback = new GeoNotificationCallback(this,
                responseCallback);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new LandingCallback(this, callback);
    }

    /**
     * Returns an object with only the user id, or null if the put throws.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject jso = null;
        try {
            jso = new JSONObject();
            jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
        } catch (JSONException e) {
            jso = null;
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_GEO_NOTIFICATION);
    }

    @Override
    public ResultListener getObjectHandler() {
        return secondaryCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }
}
