/*
 * Saves a pickup and routes the reply through a PickupSaveHandler, taking one of two paths chosen
 * by NetUtils.isSuccessCode on the user id. For ids it accepts, send starts an
 * ExperienceAccountTask, and no JSON body is built. For all other ids, buildJson writes user id
 * and pickup id, and an AuthorizedRequestTask posts them to the PickupSave endpoint. setCallback
 * must run before send on both paths; setPickupId matters only on the server path.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PickupSaveRequest implements ApiRequest {
    /**
     * Package-visible because PickupSaveHandler parses with it.
     */
    Context context;
    /**
     * Shared by both tasks in send; null until setCallback is called.
     */
    private ResponseListener listener;


    private int userId;
    private String pickupId;


    public PickupSaveRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    /**
     * Wraps the payload under the DATA_OBJ_PICKUP_SAVE key. Returns null whenever buildJson
     * returns null, including every id that isSuccessCode accepts.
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
     * Builds a fresh handler each time; the last one set is used.
     */
    public void setCallback(ResultCallback callback){
        listener = new PickupSaveHandler(this, callback);
    }

    public void setPickupId(String pickupId) {
        this.pickupId = pickupId;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject json = null;

        // The body is built only for ids that isSuccessCode rejects. This is the same split send
        // uses, so the ExperienceAccountTask path never asks for a body.
        if(!NetUtils.isSuccessCode(userId)){
            json = new JSONObject();
            try {
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);

                // An empty pickup id shows a toast and falls through to return null.
                if(TextUtils.isEmpty(pickupId)) {
                    AppLog.logWithToast(context, "aa", "mPickupId == null");
                } else {
                    json.put(context.getString(R.string.JSO_ATT_PICKUP_ID), pickupId);
                    return json;
                }

            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_PICKUP_SAVE);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void send(){
        // Such user IDs are answered by ExperienceAccountTask instead of the server
        if(NetUtils.isSuccessCode(userId)){
            // This task gets only the data object name, so neither the user id nor the pickup id
            // affects its reply.
            ExperienceAccountTask exp = new ExperienceAccountTask(getDataObjectName());
            exp.setResponseListener(listener);
            exp.execute();
        } else {
            AuthorizedRequestTask request = new AuthorizedRequestTask();
            request.setResponseListener(listener);
            // Only this branch calls toJsonString, and its null result, if any, is passed on as
            // is.
            request.execute(context, "https://mobile.carcloud.example/Pick/PickupSave.ashx", toJsonString());
        }
    }

}
