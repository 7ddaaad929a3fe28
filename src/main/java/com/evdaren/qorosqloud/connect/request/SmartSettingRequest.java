/*
 * Builds the smart setting request, whose body holds only the user id that the constructor reads
 * from AppSettings. Two reply handlers can be attached. setParser builds a SmartSettingParser,
 * returned by getObjectHandler. setCallback builds a SmartSettingListener, returned by
 * getListHandler. Each handler is null until its setter runs.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartSettingRequest implements ApiRequest {

    Context context;

    private int userId;

    private ResultListener parser;

    private ResponseListener listener;


    public SmartSettingRequest(Context context){

        this.context = context;

        userId = AppSettings.getUserId(context);
    }

    public void setParser(ResponseCallback callback){
        this.parser = new SmartSettingParser(this, callback);
    }

    /**
     * Unlike the other request builders here, this one has no isSuccessCode check, so it returns a
     * body for any user id. It gives null only when put throws.
     */
    @Override
    public JSONObject buildJson() {

        JSONObject json = null;

        try {
            json = new JSONObject();
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);

        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_USER_SMART_SETTING);
    }

    @Override
    public ResultListener getObjectHandler() {
        return parser;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void setCallback(ResultCallback callback) {

        listener = new SmartSettingListener(this, callback);
    }
}
