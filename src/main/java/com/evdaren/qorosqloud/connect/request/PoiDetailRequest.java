/*
 * Requests details for one point of interest from the PoiDetailInfo endpoint, sending the user id,
 * a POI id and a language flag. The reply goes to a PoiDetailResponseHandler built in setCallback.
 * The user id comes from AppSettings at construction; setPoiId and setChinese fill the rest. send
 * posts toJsonString's output through an AuthorizedRequestTask, so the id and callback must be set
 * first.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiDetailRequest implements ApiRequest {
    /**
     * Package-visible for the response handler that receives this request.
     */
    Context context;
    private ResponseListener listener;


    private int userId;
    private String poiId;
    /**
     * Sent as a JSON boolean; it stays false unless setChinese(true) is called.
     */
    private boolean chinese;


    public PoiDetailRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    /**
     * Wraps the payload under the DATA_OBJ_POI_DETAIL_INFO key, returning null when buildJson
     * does.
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
     * Each call installs a new handler, replacing the previous one.
     */
    public void setCallback(ResultCallback callback) {
        listener = new PoiDetailResponseHandler(this, callback);
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setChinese(boolean chinese) {
        this.chinese = chinese;
    }

    /**
     * Returns the object only for a non-empty poiId. Unlike the pickup requests, an empty id
     * returns null silently, with no toast. A JSONException also gives null.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject json = null;

        json = new JSONObject();
        try {
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (!TextUtils.isEmpty(poiId)) {
                json.put(context.getString(R.string.JSO_ATT_POIID_LITTLE), poiId);
                json.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
                return json;
            }
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_POI_DETAIL_INFO);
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
     * Passes the possibly-null body straight to execute.
     */
    public void send() {
        AuthorizedRequestTask request = new AuthorizedRequestTask();
        request.setResponseListener(listener);
        request.execute(context, "https://mobile.carcloud.example/Plan/PoiDetailInfo.ashx", toJsonString());
    }

}
