/*
 * Posts an invitation action from the current user against a target user and routes the reply to
 * InvitationActionCallback. Callers set the target user id, the action and a result listener, then
 * call execute. When NetUtils.isSuccessCode is true for the stored user id, the call goes to
 * ExperienceAccountTask with only the data object name and no body. Otherwise buildJson and
 * toJsonString produce the body for AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ExperienceAccountTask;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationActionRequest implements ApiRequest{

    /**
     * Package-private so InvitationActionCallback can use it to parse the reply.
     */
    Context context;
    private int userId;
    /**
     * -1 means "not set"; buildJson produces no body while either this field or the action is
     * still -1.
     */
    private int targetUserId = -1;
    private int action = -1;
    private ResponseListener callback;

    public InvitationActionRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(this.context);
    }

    /**
     * Wraps the fields under the data object name. It returns null when buildJson does, and
     * execute then passes that null on as the body.
     */
    public String toJsonString(){
        String strPost = null;
        JSONObject jsonObjPost = buildJson();
        if(jsonObjPost != null) {
            JSONObject jsonObjRequest = new JSONObject();
            try {
                jsonObjRequest.put(getDataObjectName(), jsonObjPost);
                strPost = jsonObjRequest.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strPost;
    }

    public void setTargetUserId(int userId) {
        this.targetUserId = userId;
    }

    public void setResultListener(ResultCallback mListener) {
        // Each call replaces the previous listener. It must come before execute, which reads the
        // field once.
        this.callback = new InvitationActionCallback(this, mListener);
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObjPost = null;
        // A body is built only when isSuccessCode is false for the user id, which is the same case
        // in which execute uses the authorized task.
        if (!NetUtils.isSuccessCode(userId)) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(context.getString(R.string.JSO_ATT_USERID), userId);
                // The target id is checked before the action, so a missing target is reported
                // first and the action check is never reached. Either gap logs with a toast and
                // leaves the result null.
                if (targetUserId != -1) {
                    jsonObj.put(context.getString(R.string.JSO_ATT_TARGET_USERID), targetUserId);
                    if (action != -1) {
                        jsonObj.put(context.getString(R.string.JSO_ATT_ACTION), action);
                        jsonObjPost = jsonObj;
                    } else {
                        AppLog.logWithToast(context, "aa", "mAction == -1");
                    }
                } else {
                    AppLog.logWithToast(context, "aa", "mTargetUserId == -1");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObjPost;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_INVITATION_ACTION);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    public void execute() {
        if (NetUtils.isSuccessCode(userId)) {
            ExperienceAccountTask executorRequestTask = new ExperienceAccountTask(getDataObjectName());
            executorRequestTask.setResponseListener(callback);
            executorRequestTask.execute();
        } else {
            AuthorizedRequestTask executorRequestTask = new AuthorizedRequestTask();
            executorRequestTask.setResponseListener(callback);
            executorRequestTask.execute(context,
                    "https://api.carvendor.example/Social/InvitationAction.ashx", toJsonString());
        }
    }
}
