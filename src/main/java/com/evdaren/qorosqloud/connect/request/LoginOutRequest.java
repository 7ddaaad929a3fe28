/*
 * Sends a logout for the current user, together with the device's ANDROID_ID and a fixed type id,
 * and routes the reply to LoginOutCallback. All fields are filled in the constructor, so callers
 * only set a listener and call execute. execute always posts through AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录请求
 */
public class LoginOutRequest implements ApiRequest {

    Context context;
    private int userId;
    /**
     * Taken from Settings.Secure.ANDROID_ID. If it comes back null or empty, buildJson logs a
     * toast and produces no body.
     */
    private String deviceToken;
    /**
     * Starts at -1 and the constructor sets it to 1. No setter exists, so every body built by this
     * class carries type id 1.
     */
    private int typeId = -1;
    private ResponseListener callback;

    public LoginOutRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(this.context);
        typeId = 1;
        deviceToken = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the user id, device token and type id nested under the data object name, all keyed
     * by string resources. It returns null when buildJson does.
     */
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

    public void setResultListener(ResultCallback mListener) {
        this.callback = new LoginOutCallback(this, mListener);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObjPost = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // The device token is checked before the type id, so a missing token is the one
            // reported.
            if (!TextUtils.isEmpty(deviceToken)) {
                jsonObj.put(context.getString(R.string.JSO_ATT_DEVICE_TOKEN), deviceToken);
                if (typeId != -1) {
                    jsonObj.put(context.getString(R.string.JSO_ATT_TYPEID), typeId);
                    jsonObjPost = jsonObj;
                } else {
                    AppLog.logWithToast(context, "aa", "mTypeId == -1");
                }
            } else {
                AppLog.logWithToast(context, "aa", "mDeviceToken == null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjPost;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_LOGIN_OUT);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    public void execute() {
        AuthorizedRequestTask executorRequestTask = new AuthorizedRequestTask();
        executorRequestTask.setResponseListener(callback);
        // The body is built at call time from fields fixed in the constructor.
        executorRequestTask.execute(context, "https://api.carvendor.example/Account/LoginOut.ashx", toJsonString());
    }
}
