/*
 * Asks for the latest driving-score point of the current user and vehicle, with two reply routes
 * like the invitation list request. setResultListener wires LatestPointCallback for a
 * single-string reply. setListResultListener wires LatestPointListCallback, and once it is set,
 * execute adds the data object name as a fourth argument. The body is the user id and VIN, both
 * read from AppSettings in the constructor.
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

public class LatestPointDailyRequest implements ApiRequest {

    Context context;
    private int userId;
    /**
     * An empty VIN makes buildJson return null after a toast, and the resulting null body is still
     * handed to the task.
     */
    private String vin;

    private ResponseListener callback;
    private ResultListener listCallback;

    public LatestPointDailyRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(this.context);
        vin = AppSettings.getVin(context);
    }

    public String toJsonString(){
        String strPost = null;
        JSONObject jsonObjPost = buildJson();
        if(jsonObjPost != null) {
            JSONObject jsonObjRequest = new JSONObject();
            try {
                jsonObjRequest.put(getDataObjectName(), jsonObjPost);
                strPost = jsonObjRequest.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strPost;
    }

    /**
     * Set this before execute, because it decides which execute overload is used.
     */
    public void setListResultListener(ResponseCallback mListener) {
        this.listCallback = new LatestPointListCallback(this, mListener);
    }

    public void setResultListener(ResultCallback mListener) {
        this.callback = new LatestPointCallback(this, mListener);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObjPost = null;
        try {
            JSONObject jsonObj = new JSONObject();
            // The user id is always added; the VIN check decides whether the object is returned.
            jsonObj.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (!TextUtils.isEmpty(vin)) {
                jsonObj.put(context.getString(R.string.JSO_ATT_VIN), vin);
                jsonObjPost = jsonObj;
            } else {
                AppLog.logWithToast(context, "aa", "Vin == null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjPost;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_LATEST_POINT_DAILY);
    }

    @Override
    public ResultListener getObjectHandler() {
        return listCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    public void execute() {
        AuthorizedRequestTask executorRequestTask = new AuthorizedRequestTask();
        // Both listeners are passed through even when unset, so the task receives null for
        // whichever one was never configured.
        executorRequestTask.setResponseListener(callback);
        executorRequestTask.setResultListener(listCallback);
        if (listCallback != null) {
            executorRequestTask.execute(context, "https://api.carvendor.example/Eco/LatestPointByDate.ashx", toJsonString(), getDataObjectName());
        } else {
            executorRequestTask.execute(context, "https://api.carvendor.example/Eco/LatestPointByDate.ashx", toJsonString());
        }
    }
}
