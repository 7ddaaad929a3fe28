/*
 * Describes the business-links request: a body with the current user id, a data object name, and
 * the listener that setCallback creates. It exposes these only through the ApiRequest methods and
 * creates no request task of its own. The secondary handler field has no setter here, so
 * getObjectHandler returns whatever it was initialized to.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLinksRequest implements ApiRequest {
    /**
     * Package-private because BusinessLinksCallback reads request.context when parsing.
     */
    Context context;
    private int userId;
    private ResultListener secondaryCallback;
    private ResponseListener callback;

    public BusinessLinksRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    public void setCallback(ResultCallback callback){
        this.callback = new BusinessLinksCallback(this, callback);
    }

    /**
     * Returns an object holding only the user id, or null if the put throws.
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
        return context.getString(R.string.DATA_OBJ_GET_BUSINESS_LINKS);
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
