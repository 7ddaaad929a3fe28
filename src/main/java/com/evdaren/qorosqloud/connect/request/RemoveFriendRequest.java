/*
 * Builds and sends a request to drop one friend from the current user. execute branches on
 * NetUtils.isSuccessCode(userId): when it holds, an ExperienceAccountTask keyed by the data object
 * name runs with no body; otherwise the JSON from toJsonString goes to an AuthorizedRequestTask.
 * buildJson applies the same test, so it only builds a body on the branch that sends one.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFriendRequest implements ApiRequest {

    private int userId;
    /**
     * -1 marks a friend id that has not been set; buildJson refuses to build while it is -1.
     */
    private int friendId = -1;
    /**
     * Holds the RemoveFriendResponseHandler wrapping the caller's callback; null until setCallback
     * runs, and execute hands it to whichever task it picks.
     */
    private com.evdaren.qorosqloud.connect.ResponseListener callback;
    Context context;

    public RemoveFriendRequest(Context context) {
        this.context = context;
        this.userId = com.evdaren.qorosqloud.response.AppSettings.getUserId(context);
    }

    public String toJsonString() {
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

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new RemoveFriendResponseHandler(this, callback);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject result = null;
        // For example, a userId passing isSuccessCode returns null at once, and any other userId
        // with friendId still -1 logs with a toast and returns null.
        if (!com.evdaren.qorosqloud.connect.NetUtils.isSuccessCode(userId)) {
            JSONObject json = new JSONObject();
            try {
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);
                if (friendId == -1) {
                    com.evdaren.qorosqloud.ui.utils.AppLog.logWithToast(context, "aa", "mFriendId == -1");
                } else {
                    json.put(context.getString(R.string.JSO_ATT_FRIEND_ID), friendId);
                    result = json;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_REMOVE_FRIEND);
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
        if (com.evdaren.qorosqloud.connect.NetUtils.isSuccessCode(userId)) {
            com.evdaren.qorosqloud.connect.ExperienceAccountTask task = new com.evdaren.qorosqloud.connect.ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(callback);
            task.execute();
        } else {
            com.evdaren.qorosqloud.connect.AuthorizedRequestTask task = new com.evdaren.qorosqloud.connect.AuthorizedRequestTask();
            task.setResponseListener(callback);
            task.execute(context, "https://api.carservice.example/Social/RemoveFriend.ashx", toJsonString());
        }
    }

}
