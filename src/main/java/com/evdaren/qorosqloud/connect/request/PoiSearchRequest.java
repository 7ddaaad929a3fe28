/*
 * Builds and sends an address search: userId and vin are read from AppSettings once at
 * construction, the setters fill in address, city name and language, and execute passes the
 * wrapped JSON to an AuthorizedRequestTask. setCallback must run before execute, because it
 * creates the PoiSearchResponseHandler that execute hands to the task; without it the task gets a
 * null listener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiSearchRequest implements ApiRequest {

    private boolean isChinese;
    private String cityName;
    private int userId;
    private String vin;
    private String address;
    /**
     * Holds the PoiSearchResponseHandler wrapping the caller's ResultCallback, not the callback
     * itself; null until setCallback runs.
     */
    private com.evdaren.qorosqloud.connect.ResponseListener callback;
    Context context;

    public PoiSearchRequest(Context context) {
        this.context = context;
        this.userId = com.evdaren.qorosqloud.response.AppSettings.getUserId(context);
        this.vin = com.evdaren.qorosqloud.response.AppSettings.getVin(context);
    }

    public String toJsonString() {
        // Wraps the body under the data object name, giving {name: {...}}; returns null when
        // buildJson returns null, so an incomplete request yields a null body.
        String result = null;
        JSONObject json = buildJson();
        if (json != null) {
            JSONObject object = new JSONObject();
            try {
                object.put(getDataObjectName(), json);
                result = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new PoiSearchResponseHandler(this, callback);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChinese(boolean chinese) {
        isChinese = chinese;
    }

    @Override
    public JSONObject buildJson() {
        // Checks are nested: an empty vin or empty address logs with a toast and returns null, but
        // an empty city name is only logged and the body is still returned without it. For
        // example, vin and address set with no city name give userId, vin, address and the Chinese
        // flag.
        JSONObject result = null;
        JSONObject json = new JSONObject();
        try {
            json.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "mVin == null");
            } else {
                json.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (TextUtils.isEmpty(address)) {
                    com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "mAddress == null");
                } else {
                    json.put(context.getString(R.string.JSO_ATT_ADDRESS), address);
                    if (TextUtils.isEmpty(cityName)) {
                        com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "mCityName == null");
                    } else {
                        json.put(context.getString(R.string.JSO_ATT_CITYNAME), cityName);
                    }
                    // Sent whenever vin and address are present, false unless setChinese(true) was
                    // called.
                    json.put(context.getString(R.string.JSO_ATT_CHINESE), isChinese);
                    result = json;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_POI_RESULT);
    }

    @Override
    public com.evdaren.qorosqloud.connect.ResultListener getObjectHandler() {
        // Null, so AssemblerResultHandler skips this request when it is batched.
        return null;
    }

    @Override
    public com.evdaren.qorosqloud.connect.ResponseListener getListHandler() {
        return callback;
    }

    public void execute() {
        com.evdaren.qorosqloud.connect.AuthorizedRequestTask task = new com.evdaren.qorosqloud.connect.AuthorizedRequestTask();
        task.setResponseListener(callback);
        task.execute(context, "https://api.carservice.example/Plan/PoiResults.ashx", toJsonString());
    }

}
