/*
 * Builds and sends the user-binding query. The constructor captures the stored user id, and
 * buildJson puts it under a resource-named key. toJsonString then nests that object under the data
 * object name. send hands the body to an AuthorizedRequestTask together with whichever handlers
 * have been set. The handlers parse the reply, so a setter must run before send for the reply to
 * reach a callback.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户绑定信息
 * */
public class BindingInfoUserRequest implements ApiRequest {

    /**
     * Package-private so both handlers can use it for parsing.
     */
    Context context;
    private int userId;

    private ResultListener objectHandler;

    private ResponseListener listHandler;

    public BindingInfoUserRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    /**
     * Wraps the payload under the data object name. With name N and user id 5, the body is
     * {"N":{"<userid key>":5}}. It returns null when buildJson returns null or the wrap fails.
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

    public void setObjectCallback(ResponseCallback callback) {
        this.objectHandler = new BindingInfoUserHandler(this, callback);
    }

    public void setListCallback(ResultCallback callback) {
        this.listHandler = new BindingInfoUserListHandler(this, callback);
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_BINDING_INFO_USER);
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
     * Unlike the VIN-based requests there is no required field to check, so the result is null
     * only if JSONException is thrown.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();
            object.put(context.getString(R.string.JSO_ATT_USERID), userId);
        } catch (JSONException e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Both listeners are registered whether or not they are null, and the task receives the body
     * built at the moment of sending.
     */
    public void send(){
        AuthorizedRequestTask authorizedRequestTask = new AuthorizedRequestTask();
        authorizedRequestTask.setResponseListener(listHandler);
        authorizedRequestTask.setResultListener(objectHandler);
        // With an object handler set, the data object name is passed as a fourth argument.
        // Otherwise only the context, URL and body are passed.
        if (objectHandler != null){
            authorizedRequestTask.execute(
                    context,
                    "https://api.example/Account/BindingInfoUser.ashx",
                    toJsonString(),
                    getDataObjectName()
            );
        } else {
            authorizedRequestTask.execute(
                    context,
                    "https://api.example/Account/BindingInfoUser.ashx",
                    toJsonString()
            );
        }
    }
}
