/*
 * Builds and sends the landing data request for the current user. The constructor reads the user
 * id once from AppSettings. buildJson puts that id in a data object, toJsonString wraps the object
 * under the name from getDataObjectName, and send hands the body to an AuthorizedRequestTask.
 * Which reply path runs depends on the setter used: setSingleListener installs a
 * LandingClearCallback and setModelListener a LandingStoreCallback. send adds the data object name
 * to the task arguments only when the latter is set.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingRequest implements ApiRequest {

    private ResponseListener responseHandler;
    private ResultListener responseParser;
    Context context;

    private int userId;

    public LandingRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    /**
     * Returns null when buildJson fails. Example: user id 42 gives an object with one key, the
     * DATA_OBJ_GET_LANDING string, whose value maps the JSO_ATT_USERID string to 42.
     */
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

    public void setModelListener(ResponseCallback listener) {
        responseParser = new LandingStoreCallback(this, listener);
    }

    public void setSingleListener(ResultCallback listener) {
        responseHandler = new LandingClearCallback(this, listener);
    }


    @Override
    public JSONObject buildJson() {
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put(context.getString(R.string.JSO_ATT_USERID), userId);
        } catch (JSONException e) {
            e.printStackTrace();
            dataObject = null;
        }
        return dataObject;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_LANDING);
    }

    @Override
    public ResultListener getObjectHandler () {
        return responseParser;
    }

    @Override
    public ResponseListener getListHandler () {
        return responseHandler;
    }

    /**
     * Both handlers are read at the moment send runs, so the listener setters must be called
     * before it. A setter called afterwards does not reach a task that has already started.
     */
    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask ();
        task.setResponseListener(responseHandler);
        task.setResultListener(responseParser);
        if (getObjectHandler() != null) {
            task.execute(context, "https://api.carcloud.example/Landing/GetLanding.ashx",
                    toJsonString(),
                    getDataObjectName());
        } else {
            task.execute(context, "https://api.carcloud.example/Landing/GetLanding.ashx",
                    toJsonString());
        }
    }
}
