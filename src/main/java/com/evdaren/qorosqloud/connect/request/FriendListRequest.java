/*
 * Builds the paged friend-list request for the current user and sends it through an
 * AuthorizedRequestTask. Paging is set through setPageIndex and setPageSize, and toJsonString
 * wraps the body under the data object name. setCallback installs a FriendListCallback for plain
 * responses, and setSecondaryCallback installs a FriendListWithIdCallback, which also reads an id
 * from the results. execute uses the extra data-object-name argument only when the secondary
 * listener is present.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRequest implements ApiRequest {
    /**
     * Package-private so both friend-list callback classes can read request.context.
     */
    Context context;
    private int userId;
    private ResultListener secondaryCallback;
    private ResponseListener callback;
    /**
     * -1 is the "unset" marker for both paging fields; buildJson rejects it, so index 0 is valid.
     */
    private int pageIndex = -1;
    private int pageSize = -1;

    public FriendListRequest(Context con){
        context = con;
        userId = AppSettings.getUserId(context);
    }

    /**
     * For example, index 0 and size 20 give {"<name>":{"<user key>":42,"<index key>":0,"<size
     * key>":20}}; null when either paging field is still -1.
     */
    public String toJsonString(){
        String data = null;
        JSONObject jso = buildJson();
        if(null != jso){
            JSONObject object = new JSONObject();
            try {
                object.put(getDataObjectName(), jso);
                data = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Setting this switches execute to the four-argument task call.
     */
    public void setSecondaryCallback(ResponseCallback responseCallback){
        this.secondaryCallback = new FriendListWithIdCallback(this, responseCallback);
    }

    public void setCallback(ResultCallback callback){
        this.callback = new FriendListCallback(this, callback);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Page index is checked before page size. The first one still at -1 triggers a toast and a
     * null result, so with index 2 and size -1 the index is added but the object is then dropped.
     */
    @Override
    public JSONObject buildJson() {
        JSONObject jso = null;
        try {
            jso = new JSONObject();
            jso.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if(pageIndex == -1){
                AppLog.logWithToast(context, "aa", "PageIndex == -1");
                // an unset page index yields no request body
                jso = null;
            }else{
                jso.put(context.getString(R.string.JSO_ATT_PAGE_INDEX), pageIndex);
                if(pageSize == -1){
                    AppLog.logWithToast(context, "aa", "PageSize == -1");
                    // an unset page size yields no request body
                    jso = null;
                }else{
                    jso.put(context.getString(R.string.JSO_ATT_PAGE_SIZE), pageSize);
                }
            }
        } catch (JSONException e) {
            jso = null;
            e.printStackTrace();
        }
        return jso;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_GET_FRIEND_LIST);
    }

    @Override
    public ResultListener getObjectHandler() {
        return secondaryCallback;
    }

    @Override
    public ResponseListener getListHandler() {
        return callback;
    }

    /**
     * The body is built here, so both paging setters must be called before this; otherwise the
     * task receives a null body.
     */
    public void execute() {
        AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
        requestTask.setResponseListener(callback);
        requestTask.setResultListener(secondaryCallback);
        if(secondaryCallback != null){
            requestTask.execute(context, "https://api.carcloud.example/Social/GetFriendList.ashx",
                    toJsonString(),getDataObjectName());
        }else{
            requestTask.execute(context, "https://api.carcloud.example/Social/GetFriendList.ashx",
                    toJsonString());
        }
    }
}
