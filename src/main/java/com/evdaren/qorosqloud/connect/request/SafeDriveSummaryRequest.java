/*
 * Describes the safe-drive-summary query for the current user and vehicle, both read from
 * AppSettings when the object is constructed. It has no execute of its own. It supplies buildJson,
 * the data object name, and either a raw listener from setCallback or a parsed listener from
 * setParsedCallback to the code that sends it.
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

public class SafeDriveSummaryRequest implements ApiRequest {
    Context context;

    private int userId;
    private String vin;

    private ResponseListener listener;
    private ResultListener parsedListener;

    /**
     * User id and VIN are read once here; later changes in AppSettings are not seen by this
     * instance.
     */
    public SafeDriveSummaryRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Sets the handler returned by getObjectHandler, which expects the reply plus a numeric second
     * string.
     */
    public void setParsedCallback(ResponseCallback callback) {
        parsedListener = new SafeDriveSummaryParser(this, callback);
    }

    public void setCallback(ResultCallback callback) {
        listener = new SafeDriveSummaryListener(this, callback);
    }

    @Override
    public JSONObject buildJson() {
        // The user id is always written, but null is returned unless the VIN is non-empty; an
        // empty VIN is logged and gives null.
        JSONObject object = null;
        try {
            JSONObject score = new JSONObject();
            boolean isConstructSuccess = true;
            score.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(vin)) {
                isConstructSuccess = false;
                AppLog.logWithToast(context, "aa", "Vin == null");
            } else {
                score.put(context.getString(R.string.JSO_ATT_VIN), vin);
            }

            if (isConstructSuccess) {
                object = score;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_SAFE_DRIVE_SUMMARY);
    }

    @Override
    public ResultListener getObjectHandler() {
        return parsedListener;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }
}
