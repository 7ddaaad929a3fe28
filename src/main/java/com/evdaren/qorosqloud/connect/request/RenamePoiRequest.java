/*
 * Builds and sends a request giving one of the user's saved POIs a new name, identified by
 * myPoiId. As with the remove requests, execute runs an ExperienceAccountTask with no body when
 * NetUtils.isSuccessCode(userId) holds, and otherwise passes toJsonString to an
 * AuthorizedRequestTask. setMyPoiId and setName must both get non-empty values and setCallback
 * must run before execute.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RenamePoiRequest implements ApiRequest {

    private int userId;
    private String myPoiId;
    private String name;
    /**
     * Holds the RenamePoiResponseHandler wrapping the caller's callback, not the callback itself.
     */
    private com.evdaren.qorosqloud.connect.ResponseListener callback;
    Context context;

    public RenamePoiRequest(Context context) {
        this.context = context;
        this.userId = com.evdaren.qorosqloud.response.AppSettings.getUserId(context);
    }

    public String toJsonString() {
        // Gives {name: {...}} under the data object name, or null when buildJson refuses.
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
        this.callback = new RenamePoiResponseHandler(this, callback);
    }

    public void setMyPoiId(String myPoiId) {
        this.myPoiId = myPoiId;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject result = null;
        // Checks run in order userId, myPoiId, name, and the first failure returns null. For
        // example, myPoiId "12" with an empty name puts userId and myPoiId, logs with a toast and
        // returns null, discarding the partial object.
        if (!com.evdaren.qorosqloud.connect.NetUtils.isSuccessCode(userId)) {
            JSONObject json = new JSONObject();
            try {
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);
                if (TextUtils.isEmpty(myPoiId)) {
                    com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "mMyPoiId == null");
                } else {
                    json.put(context.getString(R.string.JSO_ATT_MY_POI_ID), myPoiId);
                    if (TextUtils.isEmpty(name)) {
                        com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "mName == null");
                    } else {
                        json.put(context.getString(R.string.JSO_ATT_NAME), name);
                        result = json;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_RENAME_POI);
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
        // The userId test here matches the one in buildJson, so the body is only built on the
        // branch that sends it.
        if (com.evdaren.qorosqloud.connect.NetUtils.isSuccessCode(userId)) {
            com.evdaren.qorosqloud.connect.ExperienceAccountTask task = new com.evdaren.qorosqloud.connect.ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(callback);
            task.execute();
        } else {
            com.evdaren.qorosqloud.connect.AuthorizedRequestTask task = new com.evdaren.qorosqloud.connect.AuthorizedRequestTask();
            task.setResponseListener(callback);
            task.execute(context, "https://api.carservice.example/Plan/RenamePoi.ashx", toJsonString());
        }
    }

}
