/*
 * Builds and sends the vehicle-information query. The constructor loads the stored user id and
 * VIN, and the setters can replace either before sending. buildJson packs both values, and
 * toJsonString nests them under the data object name. send gives that body to an
 * AuthorizedRequestTask along with the object and list handlers, which the callback setters
 * create. The handlers parse the reply using this request's context.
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

public class CarInfoRequest implements ApiRequest {

    /**
     * Package-private so both handlers can reach it while parsing.
     */
    Context context;
    private int userId;
    private String vin;

    private ResultListener objectHandler;

    private ResponseListener listHandler;

    public CarInfoRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Nests the payload under the data object name as {"<name>":{...}}. It returns null when
     * buildJson returns null or the wrap fails.
     */
    public String toJsonString() {
        String requestBody = null;
        JSONObject object = buildJson();
        if (object != null) {
            JSONObject body = new JSONObject();

            try {
                body.put(getDataObjectName(), object);
                requestBody = body.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return requestBody;
    }

    /**
     * This overrides the id read from settings at construction. It must be called before send,
     * because the body is built only when sending.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setObjectCallback(ResponseCallback callback) {
        this.objectHandler = new CarInfoHandler(this, callback);
    }

    public void setListCallback(ResultCallback callback) {
        this.listHandler = new CarInfoListHandler(this, callback);
    }

    /**
     * This overrides the stored VIN. An empty value makes buildJson return null.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_CARINFO);
    }

    @Override
    public ResultListener getObjectHandler() {
        return objectHandler;
    }

    @Override
    public ResponseListener getListHandler() {
        return listHandler;
    }

    /**
     * The user id is added before the VIN check, but an empty VIN still discards the whole object
     * with a toast and returns null.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                return null;
            }
            object.put(context.getString(R.string.JSO_ATT_VIN), vin);
        } catch (JSONException e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Both listeners are registered even when null, and the body reflects the fields as they are
     * when send is called.
     */
    public void send(){
        AuthorizedRequestTask authorizedRequestTask = new AuthorizedRequestTask();
        authorizedRequestTask.setResponseListener(listHandler);
        authorizedRequestTask.setResultListener(objectHandler);
        // With an object handler set, the data object name goes along as a fourth argument.
        // Otherwise the three-argument form is used.
        if (objectHandler != null){
            authorizedRequestTask.execute(
                    context,
                    "https://api.example/Car/CarInfo.ashx",
                    toJsonString(),
                    getDataObjectName()
            );
        } else {
            authorizedRequestTask.execute(
                    context,
                    "https://api.example/Car/CarInfo.ashx",
                    toJsonString()
            );
        }
    }
}
