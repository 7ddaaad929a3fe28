/*
 * Builds the available-time request, whose body carries only the current user id, and sends it
 * through an AuthorizedRequestTask. toJsonString wraps the buildJson object under the data object
 * name. setCallback wraps the caller's ResultCallback in an AvailableTimeCallback, which execute
 * installs as the response listener, so setCallback has to run first.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableTimeRequest implements ApiRequest {
    /**
     * Package-private so AvailableTimeCallback can read request.context when parsing the response.
     */
    Context context;
    private ResponseListener callback;
    private int userId;

    public AvailableTimeRequest(Context context) {
        this.context = context;
        this.userId = AppSettings.getUserId(context);
    }

    /**
     * Gives {"<name>":{"<user key>":<userId>}}; null only if JSON building fails, in which case
     * execute sends a null body.
     */
    public String toJsonString() {
        String data = null;
        JSONObject jso = buildJson();
        if (null != jso) {
            JSONObject object = new JSONObject();
            try {
                object.put(getDataObjectName(), jso);
                data = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new AvailableTimeCallback(this, callback);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jso = new JSONObject();
        try {
            jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
        } catch (JSONException e) {
            jso = null;
            e.printStackTrace();
        }
        return jso;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_AVAILABLE_TIME);
    }

    /**
     * This request has no secondary handler, so the task created in execute never gets a result
     * listener.
     */
    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    /**
     * Only the response listener is attached; if setCallback was never called, it is null.
     */
    public void execute() {
        AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
        requestTask.setResponseListener(callback);
        requestTask.execute(context, "https://api.carcloud.example/Mainten/GetAvailableTime.ashx",
                toJsonString());
    }
}
