/*
 * Builds and posts a keyword search for an address on behalf of the current user and vehicle;
 * KeyWordsCallback parses the replies. The user id and VIN come from AppSettings at construction.
 * Callers supply the address, the chinese flag and a listener, then call execute. There is no
 * experience-account branch: every execute goes through AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字搜索请求
 */
public class KeyWordsRequest implements ApiRequest {

    Context context;
    private int userId;
    /**
     * Loaded once in the constructor; an empty VIN makes every body built by this instance null.
     */
    private String vin;
    private String address;
    /**
     * Defaults to false and is always sent together with the address.
     */
    private boolean chinese;
    private ResponseListener callback;

    public KeyWordsRequest(Context context){
        this.context = context;
        userId = AppSettings.getUserId(this.context);
        vin = AppSettings.getVin(this.context);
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

    public void setResultListener(ResultCallback mListener) {
        this.callback = new KeyWordsCallback(this, mListener);
    }

    public void setAddress(String address){
        this.address = address;
    }

    public void setChinese(boolean chinese){
        this.chinese = chinese;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject jsonObjPost = null;
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(context.getString(R.string.JSO_ATT_USERID), userId);
            // The VIN is checked before the address, so with no VIN only the VIN toast shows, even
            // if the address is also missing. A set VIN with address "" gives the address toast
            // and a null body.
            if (!TextUtils.isEmpty(vin)) {
                jsonObj.put(context.getString(R.string.JSO_ATT_VIN), vin);
                if (!TextUtils.isEmpty(address)) {
                    jsonObj.put(context.getString(R.string.JSO_ATT_ADDRESS), address);
                    // The flag is written as a JSON boolean, not a string.
                    jsonObj.put(context.getString(R.string.JSO_ATT_CHINESE), chinese);
                    jsonObjPost = jsonObj;
                } else {
                    AppLog.logWithToast(context, "aa", "Address == null");
                }
            } else {
                AppLog.logWithToast(context, "aa", "Vin == null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjPost;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_KEY_WORDS_RESLULTS);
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
        AuthorizedRequestTask executorRequestTask = new AuthorizedRequestTask();
        executorRequestTask.setResponseListener(callback);
        // toJsonString runs here, so the address must be set before execute.
        executorRequestTask.execute(context, "https://api.carvendor.example/Plan/KeyWordsResults.ashx", toJsonString());
    }
}
