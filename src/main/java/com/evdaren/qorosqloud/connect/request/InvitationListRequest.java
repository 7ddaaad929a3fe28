/*
 * Requests the invitation list for the current user and supports two reply paths.
 * setResultListener installs InvitationCallback for a single-string reply. setListResultListener
 * installs InvitationListCallback for a reply with an extra numeric entry. execute hands both to
 * AuthorizedRequestTask and uses the four-argument call, which adds the data object name, whenever
 * the list callback is set.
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

public class InvitationListRequest implements ApiRequest{

    Context context;
    /**
     * Read once in the constructor, so a change of user after construction is not seen.
     */
    private int userId;
    private ResponseListener callback;
    private ResultListener listCallback;

    public InvitationListRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(this.context);
    }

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

    public void setListResultListener(ResponseCallback mListener) {
        this.listCallback = new InvitationListCallback(this, mListener);
    }

    public void setResultListener(ResultCallback mListener) {
        this.callback = new InvitationCallback(this, mListener);
    }

    @Override
    public JSONObject buildJson() {
        // The body holds only the user id. Unlike the action and invite requests, there is no
        // isSuccessCode branch here, so every user id is posted.
        JSONObject jsonObjPost;
        try {
            jsonObjPost = new JSONObject();
            jsonObjPost.put(context.getString(R.string.JSO_ATT_USERID), userId);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObjPost = null;
        }

        return jsonObjPost;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_INVITATION_LIST);
    }

    @Override
    public ResultListener getObjectHandler() {
        return listCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    public void execute() {
        AuthorizedRequestTask executorRequestTask = new AuthorizedRequestTask();
        executorRequestTask.setResponseListener(callback);
        executorRequestTask.setResultListener(listCallback);
        // Both listeners are registered even when null. Only whether listCallback is set decides
        // which execute overload runs.
        if (listCallback != null) {
            executorRequestTask.execute(context, "https://api.carvendor.example/Social/InvitationList.ashx", toJsonString(), getDataObjectName());
        } else {
            executorRequestTask.execute(context, "https://api.carvendor.example/Social/InvitationList.ashx", toJsonString());
        }
    }
}
