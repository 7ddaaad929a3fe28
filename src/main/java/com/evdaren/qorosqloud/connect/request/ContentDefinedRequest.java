/*
 * Builds the request body for the content-defined check and sends it through an
 * AuthorizedRequestTask. The constructor reads the user id and VIN from AppSettings. Callers then
 * set the location key, platform, language and a ResultCallback, and call send(). toJson wraps the
 * object from buildJson under the name from getDataObjectName. The task's raw string results go to
 * a ContentDefinedResultCallback, which parses them and calls the caller's callback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDefinedRequest implements ApiRequest {
    /**
     * Package-private so ContentDefinedResultCallback can pass it to the response parser.
     */
    Context context;
    private int userId;
    private String vin;
    private String platform;
    private String locationPk;
    private ResponseListener resultCallback;
    private String language;

    public ContentDefinedRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
        vin = AppSettings.getVin(context);
    }

    /**
     * Wraps the object from buildJson under the name from getDataObjectName(), giving {name:
     * {...}}. Returns null when buildJson returns null or the wrap fails, and send() then passes
     * null as the body.
     */
    public String toJson() {
        String json = null;
        JSONObject obj = buildJson();
        if (obj != null) {
            JSONObject o = new JSONObject();
            try {
                o.put(getDataObjectName(), obj);
                json = o.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public void setLocationPk(String locationPk) {
        this.locationPk = locationPk;
    }

    /**
     * Wraps the caller's callback. send() uses whichever wrapper is set at the time of the call,
     * so set it before sending.
     */
    public void setResultCallback(ResultCallback callback) {
        resultCallback = new ContentDefinedResultCallback(this, callback);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * An object comes back only when the location key, platform and language are all non-empty,
     * checked in that order. The first missing one is logged with a toast and the method returns
     * null. An empty VIN is only logged and does not stop the build.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();

            object.put(context.getString(R.string.JSO_ATT_USERID), userId);

            if (TextUtils.isEmpty(vin)) {
                AppLog.logWithToast(context, "aa", "Vin == null");
            }
            object.put(context.getString(R.string.JSO_ATT_VIN), vin);
            if(TextUtils.isEmpty(locationPk)) {
                AppLog.logWithToast(context, "aa", "LocationPK == null");
            }else{
                object.put(context.getString(R.string.JSO_ATT_LOCATION_PK), locationPk);
                if(TextUtils.isEmpty(platform)){
                    AppLog.logWithToast(context, "aa", "Platform == null");
                }else{
                    object.put(context.getString(R.string.JSO_ATT_PLATFORM), "app");
                    if(TextUtils.isEmpty(language)){
                        AppLog.logWithToast(context, "aa", "Language == null");
                    }else {
                        // The value written comes from NetUtils.isChineseLocale(): "cn" when it
                        // returns true, otherwise "en".
                        object.put(context.getString(R.string.JSO_ATT_LANGUAGE), NetUtils.isChineseLocale() ? "cn" : "en");
                        // This is the only success path; every other branch, and any
                        // JSONException, falls through to return null.
                        return object;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLanguage(String language){
        this.language = language;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_HAS_CONTENT_DEFINED);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return resultCallback;
    }

    /**
     * Creates a new task on each call. If setResultCallback was never called, the task is given a
     * null listener.
     */
    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(resultCallback);
        task.execute(context, "https://mobile.carservice.example/Utility/HasContentDefined.ashx", toJson());
    }
}
