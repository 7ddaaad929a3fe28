/*
 * Sends a friend invitation with a message from the current user to a target user, and routes the
 * reply to InviteFriendCallback. Callers set the target id, a non-empty message and a result
 * listener before calling execute. For user ids where NetUtils.isSuccessCode is true, execute runs
 * ExperienceAccountTask with only the data object name. Otherwise the JSON body from buildJson is
 * posted through AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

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

public class InviteFriendRequest implements ApiRequest {

    Context context;
    private int userId;
    /**
     * -1 means no target has been chosen; buildJson yields null until it is set.
     */
    private int targetUserId = -1;
    private String invitationMessage;
    private ResponseListener callback;

    public InviteFriendRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(this.context);
    }

    /**
     * Nests the body under the data object name. When buildJson gives null, the result is null as
     * well and is still passed to the task.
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

    public void setInvitationMessage(String invitationMessage) {
        this.invitationMessage = invitationMessage;
    }

    public void setResultListener(ResultCallback mListener) {
        this.callback = new InviteFriendCallback(this, mListener);
    }

    public void setTargetUserId(int userId) {
        this.targetUserId = userId;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObjPost = null;
        // Skips the body entirely in the case that execute sends to ExperienceAccountTask, since
        // that path posts no JSON.
        if (!NetUtils.isSuccessCode(userId)) {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(context.getString(R.string.JSO_ATT_USERID), userId);
                // The target is checked before the message, and the first missing one is logged
                // with a toast while the body stays null. For example, target 42 with an empty
                // message yields null.
                if (targetUserId != -1) {
                    jsonObj.put(context.getString(R.string.JSO_ATT_TARGET_USERID), targetUserId);
                    if (!TextUtils.isEmpty(invitationMessage)) {
                        jsonObj.put(context.getString(R.string.JSO_ATT_INVITATION_MESSAGE), invitationMessage);
                        jsonObjPost = jsonObj;
                    } else {
                        AppLog.logWithToast(context, "aa", "mInvitationMessage == null");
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
        return context.getString(R.string.DATA_OBJ_INVITE_FRIEND);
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
            // The body is computed at execute time, so setters called afterwards have no effect on
            // this call.
            executorRequestTask.execute(context,
                    "https://api.carvendor.example/Social/InviteFriend.ashx", toJsonString());
        }
    }
}
