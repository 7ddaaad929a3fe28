/*
 * Builds and sends a reset-password call. The caller sets a security token and a new password;
 * execute nests them under the data object name and posts them through AuthorizedRequestTask. The
 * reply goes to the ResetPasswordCallback made by setCallback. setCallback has to run before
 * execute, because the listener is handed to the task when the task is created.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest implements ApiRequest {
    Context context;
    private String password;
    private String securityToken;
    /**
     * Null until setCallback runs; getListHandler returns it as well, which is how
     * BatchResponseHandler reaches it.
     */
    private ResponseListener listener;

    public ResetPasswordRequest(Context context) {
        this.context = context;
    }

    /**
     * Wraps the body as {<data object name>: {token, password}}; it returns null when buildJson
     * rejects the fields, and execute passes that null on unchanged.
     */
    public String toRequestString() {
        String requestString = null;
        JSONObject object = buildJson();
        if (object != null) {
            JSONObject resetPasswordWrapper = new JSONObject();
            try {
                resetPasswordWrapper.put(getDataObjectName(), object);
                requestString = resetPasswordWrapper.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestString;
    }

    public void setCallback(ResultCallback callback) {
        listener = new ResetPasswordCallback(this, callback);
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    @Override
    public JSONObject buildJson() {
        // Checks the token first, then the password; the first empty one is logged and null is
        // returned, so a half-filled object never leaves this method.
        JSONObject object = null;
        try {
            JSONObject resetPassword = new JSONObject();

            if (TextUtils.isEmpty(securityToken)) {
                AppLog.logWithToast(context, "aa", "SecurityToken == null");
            } else {
                resetPassword.put(context.getString(R.string.JSO_ATT_SECURITY_TOKEN), securityToken);

                if (TextUtils.isEmpty(password)) {
                    AppLog.logWithToast(context, "aa", "mPassword == null");
                } else {
                    resetPassword.put(context.getString(R.string.JSO_ATT_PASSWORD), password);
                    object = resetPassword;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Any non-empty string is accepted; the emptiness check happens only in buildJson.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_RESET_PASSWORD);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void execute() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(listener);
        task.execute(context, "https://mobile-api.example/Registration/ResetPassword.ashx", toRequestString());
    }

}
