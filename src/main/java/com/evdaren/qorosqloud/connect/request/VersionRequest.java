/*
 * Builds and sends the version query, whose body holds a channel number and the app's own version
 * name. The constructor sets the channel to 1 and reads versionName from the PackageManager.
 * toJson wraps the object from buildJson under the name from getDataObjectName. send posts the
 * body through an AuthorizedRequestTask whose listener is the VersionResultCallback created by
 * setResultCallback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionRequest implements ApiRequest {
    /**
     * Package-private so VersionResultCallback can pass it to the response parser.
     */
    Context context;
    /**
     * -1 marks the channel as unset for buildJson; the constructor overwrites it with 1.
     */
    private int channel = -1;
    private String version;
    private ResponseListener resultCallback;

    public VersionRequest(Context context) {
        this.context = context;
        channel = 1;
        try {
            // Stays null if the package lookup fails, and buildJson then returns null.
            version = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when buildJson returns null, for example when no version name was read, so
     * send() then passes a null body.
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

    public void setResultCallback(ResultCallback callback) {
        resultCallback = new VersionResultCallback(this, callback);
    }

    /**
     * Checks the channel first, then the version; either one missing is logged with a toast and
     * gives null. With channel 1 and version "2.3", the result is an object holding 1 under
     * JSO_ATT_C and "2.3" under JSO_ATT_V.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();

            if(channel == -1) {
                AppLog.logWithToast(context, "aa", "mChannel == null");
                object = null;
            }
            else {
                object.put(context.getString(R.string.JSO_ATT_C), channel);
                if(TextUtils.isEmpty(version)) {
                    AppLog.logWithToast(context, "aa", "mVersion == null");
                    object = null;
                }
                else
                    object.put(context.getString(R.string.JSO_ATT_V), version);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_VERSION);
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
     * Creates a new task on each call. Without setResultCallback, the task is given a null
     * listener.
     */
    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(resultCallback);
        task.execute(context, "https://mobile.carservice.example/Version/GetVersion.ashx", toJson());
    }
}
