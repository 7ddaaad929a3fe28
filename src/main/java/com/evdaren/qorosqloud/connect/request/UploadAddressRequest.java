/*
 * Asks the server for an address, then runs a DownloadTask with a caller-given file and the
 * returned URL, through a chain of callbacks that read this request's fields. send() posts the
 * user id. UploadAddressResultCallback parses the reply into a FileUrlResponse, and
 * UploadAddressResponseHandler starts the DownloadTask. UploadFileCallback reports the file name,
 * and UploadAddressParsedCallback passes it to the caller. Call setParsedCallback and uploadFile
 * before send().
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.AppSettings;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAddressRequest implements ApiRequest {
    /**
     * Package-private because the handler classes read it to build the DownloadTask.
     */
    Context context;
    private int userId;
    /**
     * Package-private so the handler and UploadFileCallback can report the final outcome through
     * it. It stays null if setParsedCallback is never called, and those classes then report
     * nothing.
     */
    ResponseListener parsedCallback;
    private ResponseListener resultCallback;
    /**
     * Set by uploadFile and given to the DownloadTask as its output file.
     */
    File file;

    public UploadAddressRequest(Context context) {
        this.context = context;
        userId = AppSettings.getUserId(context);
    }

    public String toJson() {
        String json = null;
        JSONObject obj = buildJson();
        if (obj != null) {
            JSONObject o = new JSONObject();
            try {
                o.put(getDataObjectName(), obj);
                json = o.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public void setParsedCallback(ResultCallback callback) {
        parsedCallback = new UploadAddressParsedCallback(this, callback);
    }

    /**
     * Puts in the handler that continues the chain as the result callback, replacing any callback
     * set earlier. A later call to setResultCallback would replace the handler and cut off the
     * chain.
     */
    public void uploadFile(File f){
        file = f;
        setResultCallback(new UploadAddressResponseHandler(this));
    }

    /**
     * The body carries only the user id. It is null only if the put fails.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject object = null;

        try {
            object = new JSONObject();

            object.put(context.getString(R.string.JSO_ATT_USERID), userId);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    public void setResultCallback(ResultCallback callback) {
        resultCallback = new UploadAddressResultCallback(this, callback);
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_UPLOAD_ADDRESS);
    }

    /**
     * This request has no parsed-result handler; the chain runs through the list handler.
     */
    @Override
    public ResultListener getObjectHandler() {
        return null;
    }

    @Override
    public ResponseListener getListHandler() {
        return resultCallback;
    }

    /**
     * resultCallback is null unless uploadFile or setResultCallback ran first.
     */
    public void send() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(resultCallback);
        task.execute(context, "https://mobile.carservice.example/Utility/GetUploadAddress.ashx", toJson());
    }
}
