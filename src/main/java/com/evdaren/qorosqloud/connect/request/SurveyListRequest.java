/*
 * Prepares the survey list request body from the user id and VIN (read from AppSettings), a
 * timestamp set by the caller and the device's ANDROID_ID. buildJson yields a body only after
 * setTimeStamp has been called. Responses go to the SurveyListResultCallback that getListHandler
 * returns once setResultCallback has been called.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyListRequest implements ApiRequest {
    /**
     * Package-private so SurveyListResultCallback can pass it to the response parser.
     */
    Context context;
    private int userId;
    private String vin;
    /**
     * -1 marks the timestamp as not set. buildJson refuses to build while the field holds this
     * value, so a real timestamp of -1 cannot be sent.
     */
    private long timeStamp = -1;
    private ResponseListener resultCallback;
    private ResultListener parsedCallback;

    public SurveyListRequest(Context context) {
        this.context = context;
        vin = AppSettings.getVin(context);
        userId = AppSettings.getUserId(context);
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = new SurveyListResultCallback(this, callback);
    }

    /**
     * Checks the VIN first, then the timestamp; the first check that fails is logged with a toast
     * and the method returns null. With a VIN set and timeStamp -1, the result is null. With a VIN
     * set and timeStamp 5, the result is {userId, vin, timeStamp: 5, deviceToken}.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();

            object.put(context.getString(R.string.JSO_ATT_USERID), userId);

            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
                object = null;
            } else {
                object.put(context.getString(R.string.JSO_ATT_VIN), vin);

                if (timeStamp == -1) {
                    AppLog.logWithToast(context, "aa", "TimeStamp == -1");
                    object = null;
                } else {
                    object.put(context.getString(R.string.JSO_ATT_TIME_STAMP), timeStamp);
                    // The Android secure setting ANDROID_ID is sent as the device token.
                    String deviceToken =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    object.put(context.getString(R.string.JSO_ATT_DEVICE_TOKEN), deviceToken);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_SURVEY_LIST);
    }

    @Override
    public ResultListener getObjectHandler() {
        return parsedCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return resultCallback;
    }
}
