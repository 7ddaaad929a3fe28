/*
 * Builds and sends a friend search by keyword with paging. The caller sets the keyword, page index
 * and page size; execute nests them with the stored user id under the data object name and posts
 * them through AuthorizedRequestTask. Replies reach the SearchFriendParser made by setCallback.
 * Index and size stay -1 until set, and buildJson returns null until the keyword and both numbers
 * are present.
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

public class SearchFriendRequest implements ApiRequest {
    Context context;
    private String keyword;
    /**
     * For pageIndex and pageSize, -1 means unset; any other value, 0 included, is sent as it is.
     */
    private int pageIndex = -1;
    private int pageSize = -1;
    private ResponseListener listener;
    private ResultListener parsedListener;
    private int userId;

    public SearchFriendRequest(Context context) {
        this.context = context;
        // The user id is read once here and not refreshed later.
        userId = AppSettings.getUserId(context);
    }

    /**
     * Wraps the body as {<data object name>: {...}}; it returns null when validation fails.
     */
    public String toRequestString() {
        String requestString = null;
        JSONObject object = buildJson();
        if (object != null) {
            JSONObject searchFriendWrapper = new JSONObject();
            try {
                searchFriendWrapper.put(getDataObjectName(), object);
                requestString = searchFriendWrapper.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return requestString;
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public void setCallback(ResultCallback callback) {
        this.listener = new SearchFriendParser(this, callback);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public JSONObject buildJson() {
        // Checks run in order: keyword, page index, page size. The first missing one is logged and
        // null is returned; e.g. a keyword with pageIndex 0 and pageSize -1 gives null.
        JSONObject object = null;
        try {
            JSONObject keywordObj = new JSONObject();
            keywordObj.put(context.getString(R.string.JSO_ATT_USERID), userId);
            if (TextUtils.isEmpty(keyword)) {
                AppLog.logWithToast(context, "aa", "mKeyWord == null");
            } else {
                keywordObj.put(context.getString(R.string.JSO_ATT_KEYWORD), keyword);

                if (pageIndex == -1) {
                    AppLog.logWithToast(context, "aa", "PageIndex == -1");
                } else {
                    keywordObj.put(context.getString(R.string.JSO_ATT_PAGE_INDEX), pageIndex);

                    if (pageSize == -1) {
                        AppLog.logWithToast(context, "aa", "PageSize == -1");
                    } else {
                        keywordObj.put(context.getString(R.string.JSO_ATT_PAGE_SIZE), pageSize);
                        object = keywordObj;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    @Override
    public String getDataObjectName() {
        return context.getString(R.string.DATA_OBJ_SEARCH_NEW_FRIEND);
    }

    @Override
    public ResultListener getObjectHandler() {
        return parsedListener;
    }

    @Override
    public ResponseListener getListHandler() {
        return listener;
    }

    /**
     * setCallback must precede execute, because the listener is handed to the task here; a null
     * request string from failed validation is passed on unchanged.
     */
    public void execute() {
        AuthorizedRequestTask task = new AuthorizedRequestTask();
        task.setResponseListener(listener);
        task.setResultListener(parsedListener);

        // The four-argument form also passes the data object name, and it is chosen only when a
        // parsed listener is present.
        if (parsedListener != null) {
            task.execute(context, "https://mobile-api.example/Social/SearchNewFriend.ashx", toRequestString(), getDataObjectName());
        } else {
            task.execute(context, "https://mobile-api.example/Social/SearchNewFriend.ashx", toRequestString());
        }
    }
}
