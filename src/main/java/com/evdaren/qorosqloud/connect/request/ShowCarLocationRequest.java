/*
 * Builds and sends the show-car-location request, whose body holds the user id and VIN read from
 * AppSettings at construction. Two result paths can be registered. setResultCallback wraps a
 * ResultCallback in a ShowCarLocationResultCallback. setParsedCallback wraps a ResponseCallback in
 * a ShowCarLocationParsedCallback. send() gives both wrappers to one AuthorizedRequestTask, and
 * adds the data object name as a fourth argument only when a parsed callback exists.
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

public class ShowCarLocationRequest implements ApiRequest {
    /**
     * Package-private so both callback wrappers can pass it to the response parser.
     */
    Context context;
    private int userId;
    private String vin;
    /**
     * Stays null until setParsedCallback is called. send() checks it to choose which execute call
     * to make.
     */
    private ResultListener parsedCallback;
    private ResponseListener resultCallback;

    public ShowCarLocationRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Wraps the object from buildJson under the name from getDataObjectName(). Returns null when
     * buildJson returns null, so send() then passes a null body.
     */
    public String toJson() {
        String json = null;
        JSONObject obj = buildJson();
        if (obj != null) {
            JSONObject o = new JSONObject();
            try {
                o.put(getDataObjectName(), obj);
                json = o.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Must be called before send(), because send() reads the field when it runs.
     */
    public void setParsedCallback(ResponseCallback callback) {
        parsedCallback = new ShowCarLocationParsedCallback(this, callback);
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = new ShowCarLocationResultCallback(this, callback);
    }


    /**
     * Returns {userId, vin} when the VIN is non-empty. An empty VIN is logged with a toast and
     * gives null, as does a failed put.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();

            object.put(context.getString(R.string.JSO_ATT_USERID), userId);

            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                object = null;
            } else
                object.put(context.getString(R.string.JSO_ATT_VIN), vin);


        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_SHOW_CAR_LOCATION);
    }

    @Override
    public ResultListener getObjectHandler() {
        // Null until setParsedCallback has been called.
        return parsedCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return resultCallback;
    }

    /**
     * Both listeners are set even when one is null. Register callbacks before calling this.
     */
    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();

        task.setResponseListener(resultCallback);
        task.setResultListener(parsedCallback);


        // The data object name goes to the task as an extra argument only when a parsed callback
        // exists; otherwise the task gets three arguments.
        if (parsedCallback != null) {
            task.execute(context, "https://mobile.carservice.example/Car/GetShowCarLocation.ashx", toJson(), getDataObjectName());
        }else {
            task.execute(context, "https://mobile.carservice.example/Car/GetShowCarLocation.ashx", toJson());
        }

    }
}
