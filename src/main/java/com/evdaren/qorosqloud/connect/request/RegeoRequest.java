/*
 * Builds and sends a reverse-geocode request for one coordinate pair: the setters fill longitude
 * and latitude, the language flag comes from NetUtils.isChineseLocale at construction, and execute
 * hands the wrapped JSON to an AuthorizedRequestTask. setCallback must be called before execute,
 * since execute passes the response handler it created to the task.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeoRequest implements ApiRequest {

    private boolean isChinese;
    // -360 marks a coordinate that has not been set
    private double longitude = -360;
    private double latitude = -360;
    private com.evdaren.qorosqloud.connect.ResponseListener callback;
    Context context;

    public RegeoRequest(Context context) {
        this.context = context;
        this.isChinese = com.evdaren.qorosqloud.connect.NetUtils.isChineseLocale();
    }

    public String toJsonString() {
        // Returns {name: {...}} under the data object name, or null when either coordinate is
        // still unset.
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

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new RegeoResponseHandler(this, callback);
    }

    @Override
    public JSONObject buildJson() {
        // Longitude is checked before latitude, and each must differ from -360 to be sent. For
        // example, setLongitude(121.5) alone puts the longitude, then logs with a toast at the
        // latitude check and returns null, discarding the partly filled object.
        JSONObject result = null;
        try {
            JSONObject json = new JSONObject();
            if (longitude == -360) {
                com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "Lng == -360");
            } else {
                // Coordinates are sent after conversion by NetUtils.toMicroDegrees, not as the raw
                // doubles.
                json.put(context.getString(R.string.JSO_ATT_LNG), com.evdaren.qorosqloud.connect.NetUtils.toMicroDegrees(longitude));
                if (latitude == -360) {
                    com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "Lat == -360");
                } else {
                    json.put(context.getString(R.string.JSO_ATT_LAT), com.evdaren.qorosqloud.connect.NetUtils.toMicroDegrees(latitude));
                    json.put(context.getString(R.string.JSO_ATT_CHINESE), isChinese);
                    result = json;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_REGEO);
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
        // The body is not checked: with a coordinate unset, toJsonString is null and that null is
        // what the task receives.
        com.evdaren.qorosqloud.connect.AuthorizedRequestTask task = new com.evdaren.qorosqloud.connect.AuthorizedRequestTask();
        task.setResponseListener(callback);
        task.execute(context, "https://api.carservice.example/Utility/Regeo.ashx", toJsonString());
    }

}
