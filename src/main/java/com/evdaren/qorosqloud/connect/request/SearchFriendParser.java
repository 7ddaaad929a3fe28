/*
 * Converts a raw friend-search reply into a UserListResponse for a ResultCallback. A null or empty
 * array, an empty first string, or unparsable JSON each give one null callback. Otherwise the
 * response parses the part named by the owning request's data object name.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.UserListResponse;

import org.json.JSONException;
import org.json.JSONObject;

class SearchFriendParser implements ResponseListener {
    /**
     * Supplies the context and data object name used in parsing.
     */
    final SearchFriendRequest parent;
    private final ResultCallback callback;

    SearchFriendParser(SearchFriendRequest parent, ResultCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResponse(String[] response) {
        // 执行失败
        if (response == null || response.length == 0) {
            callback.onResponse(null);
            return;
        }

        // 执行结果
        String responseString = response[0];
        if (TextUtils.isEmpty(responseString)) {
            callback.onResponse(null);
            return;
        }

        // 转结果
        try {
            JSONObject respObj = new JSONObject(responseString);
            UserListResponse res = new UserListResponse();
            res.parse(parent.context, respObj, parent.getDataObjectName());
            try {
                // Callback failures are printed here and do not leave onResponse.
                callback.onResponse(res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();

            callback.onResponse(null);
        }
    }
}
