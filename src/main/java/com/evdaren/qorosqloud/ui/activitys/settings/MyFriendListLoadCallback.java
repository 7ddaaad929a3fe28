/*
 * Hands a friend list to the activity's showFriendList only when the response is non-null with
 * code 0; any other response leaves the screen unchanged. The cast assumes a FriendListResponse.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FriendListResponse;

class MyFriendListLoadCallback implements ResultCallback {
    final ActivityMyFriendList friendList;

    MyFriendListLoadCallback(ActivityMyFriendList list) {
        friendList = list;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        friendList.showFriendList((FriendListResponse)response);
    }
}
