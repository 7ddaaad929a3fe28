/*
 * Builds the body that uploads the user's position. The body holds the user id plus longitude and
 * latitude, which callers set before buildJson. The reply goes to the UserLocationListener built
 * by setCallback, and getObjectHandler offers no handler. The user id is read once in the
 * constructor.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLocationRequest implements ApiRequest {

    Context context;

    private int userId;

    // -360 marks a coordinate that has not been set
    private double longitude = -360;

    private double latitude = -360;

    private ResponseListener listener;

    public UserLocationRequest(Context context){
        this.context = context;

        userId = AppSettings.getUserId(context);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public JSONObject buildJson() {

        JSONObject data = null;

        try {
            // No body is built when NetUtils.isSuccessCode(userId) holds.
            if(!NetUtils.isSuccessCode(userId)) {

                JSONObject json = new JSONObject();
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);

                // Longitude is checked first. If it is unset, latitude is never looked at and the
                // result is null. Both coordinates must differ from -360 for a body to come back.
                if (longitude == -360) {
                    AppLog.logWithToast(context, "aa", "Lng == -360");
                } else {
                    // Both coordinates go through NetUtils.toMicroDegrees before they are put.
                    json.put(context.getString(R.string.JSO_ATT_LNG), NetUtils.toMicroDegrees(longitude));

                    if (latitude == -360) {
                        AppLog.logWithToast(context, "aa", "Lat == -360");
                    } else {
                        json.put(context.getString(R.string.JSO_ATT_LAT), NetUtils.toMicroDegrees(latitude));
                        // data is assigned only after both coordinates are in, so a body is never
                        // returned with only one of them.
                        data = json;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_UPDATE_USER_LOCATION);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void setCallback(ResultCallback callback) {
        listener = new UserLocationListener(this, callback);
    }
}
