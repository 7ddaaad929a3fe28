/*
 * Describes the car-binding query. It reads the stored VIN when it is created and wraps it in a
 * JSON object keyed by a string resource. It also pairs the request with an object handler or a
 * list handler, which parse the reply later. Each handler exists only after its setter has been
 * called, so the getters return null until then.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取汽车绑定信息
 * */
public class BindingInfoCarRequest implements ApiRequest {

    /**
     * Package-private so the handlers can pass it to the response parser.
     */
    Context context;
    private String vin;

    private ResultListener objectHandler;

    private ResponseListener listHandler;

    public BindingInfoCarRequest(Context context) {
        this.context = context;
        // The VIN is read once here, so a VIN stored after construction is not picked up.
        vin = AppSettings.getVin(context);
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_BINDING_INFO_CARS);
    }

    @Override
    public ResultListener getObjectHandler() {
        return objectHandler;
    }

    @Override
    public ResponseListener getListHandler() {
        return listHandler;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();
            // An empty VIN logs a toast and gives a null payload, not an object without a VIN.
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
     * Each call replaces the previous handler, so only the latest callback receives results.
     */
    public void setObjectCallback(ResponseCallback callback) {
        this.objectHandler = new BindingInfoCarHandler(this, callback);
    }

    public void setListCallback(ResultCallback callback) {
        this.listHandler = new BindingInfoCarListHandler(this, callback);
    }
}
