/*
 * Builds and sends a request removing a set of messages from the current user. Ids accumulate
 * through addMessageId; execute sends them as a JSON array through an AuthorizedRequestTask,
 * except when NetUtils.isSuccessCode(userId) holds, where an ExperienceAccountTask keyed by the
 * data object name runs instead with no body. setCallback must come before execute, which hands
 * its handler to either task.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveMessagesRequest implements ApiRequest {

    private int userId;
    /**
     * Raw list of boxed ints kept in insertion order; duplicates are kept and sent as many times
     * as they were added.
     */
    private ArrayList messageIds;
    private com.evdaren.qorosqloud.connect.ResponseListener callback;
    Context context;

    public RemoveMessagesRequest(Context context) {
        this.context = context;
        this.userId = com.evdaren.qorosqloud.response.AppSettings.getUserId(context);
        this.messageIds = new ArrayList();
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

    public void addMessageId(int id) {
        messageIds.add(id);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = new RemoveMessagesResponseHandler(this, callback);
    }

    @Override
    public JSONObject buildJson() {
        JSONObject result = null;
        if (!com.evdaren.qorosqloud.connect.NetUtils.isSuccessCode(userId)) {
            // Skipped on the branch where execute uses ExperienceAccountTask, which takes no body.
            try {
                JSONObject json = new JSONObject();
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);
                // No id is required: with none added the body still goes out with an empty array,
                // and adding 7, 3, 7 gives [7,3,7].
                JSONArray array = new JSONArray();
                for (int i = 0; i < messageIds.size(); i++) {
                    array.put(messageIds.get(i));
                }
                json.put(context.getString(R.string.JSO_ATT_MESSAGE_IDS), array);
                result = json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_REMOVE_MESSAGES);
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
            task.execute(context, "https://api.carservice.example/Account/RemoveMessages.ashx", toJsonString());
        }
    }

}
