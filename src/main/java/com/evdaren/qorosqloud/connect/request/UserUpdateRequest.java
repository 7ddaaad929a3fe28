/*
 * Collects user update actions and sends them. addAction queues {type, value} pairs. buildJson
 * turns them into an array next to the user id, and toJsonString nests that body under the data
 * object name. send picks ExperienceAccountTask when NetUtils.isSuccessCode(userId) holds, and
 * otherwise posts the string through AuthorizedRequestTask. setCallback has to run before send, or
 * the task gets a null listener.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateRequest implements ApiRequest {

    Context context;

    private int userId;

    private ResponseListener listener;

    // each entry is {actionType, value}
    private ArrayList actions;

    public UserUpdateRequest(Context context){


        this.context = context;

        userId = AppSettings.getUserId(context);

        // Starts empty; buildJson gives null until at least one action has been added.
        actions = new ArrayList();
    }

    @Override
    public JSONObject buildJson() {

        JSONObject json = null;

        // No body is built when isSuccessCode(userId) holds, which matches the send branch that
        // does not use one.
        if(!NetUtils.isSuccessCode(userId)) {

            try {
                json = new JSONObject();
                json.put(context.getString(R.string.JSO_ATT_USERID), userId);

                // With no actions, the half-built object is dropped and null is returned. For
                // example, after addAction("a", "b") the body holds one array item with "a" under
                // the action type key and "b" under the value key.
                if(!actions.isEmpty()){

                    JSONArray arr = new JSONArray();
                    for(int i = 0; i < actions.size(); i++){
                        JSONObject item = new JSONObject();
                        // Every entry is a two-element String[] added by addAction, so indexes 0
                        // and 1 always exist.
                        item.put(context.getString(R.string.JSO_ATT_ACTION_TYPE), ((String[]) actions.get(i))[0]);
                        item.put(context.getString(R.string.JSO_ATT_VALUE), ((String[]) actions.get(i))[1]);
                        arr.put(item);
                    }
                    json.put(context.getString(R.string.JSO_ATT_ACTION), arr);
                }else{
                    AppLog.logWithToast(context, "aa", "mContent isEmpty");
                    json = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
        }

        return json;
    }

    public void addAction(String actionType, String value){

        // An empty or null type is dropped. A null value is dropped too, but an empty value string
        // is kept. Duplicates are kept and sent in the order they were added.
        if(!TextUtils.isEmpty(actionType) && value != null){
            actions.add(new String[]{actionType, value});
        }
    }

    /**
     * Returns null when buildJson does or when the wrap throws. Otherwise it returns {name: body}
     * as one string.
     */
    public String toJsonString(){

        String data = null;

        JSONObject obj = buildJson();

        if(obj != null){

            JSONObject json = new JSONObject();
            try {
                json.put(getDataObjectName(), obj);

                data = json.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_UPDATE_USER);
    }

    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    public void setCallback(ResultCallback callback) {

        listener = new UserUpdateListener(this, callback);
    }

    public void send() {

        // This branch sends only the data object name; the queued actions are not used.
        if(NetUtils.isSuccessCode(userId)){
            ExperienceAccountTask task = new ExperienceAccountTask(getDataObjectName());
            task.setResponseListener(listener);
            task.execute();

        }else{
            AuthorizedRequestTask task = new AuthorizedRequestTask();
            task.setResponseListener(listener);
            task.execute(context, "https://mobile.vendor.example/Account/UpdateUser.ashx", toJsonString());
        }
    }
}
