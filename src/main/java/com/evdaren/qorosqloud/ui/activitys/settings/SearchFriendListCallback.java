package com.evdaren.qorosqloud.ui.activitys.settings;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.FriendListResponse;

/**
 * Passes the friend list on only for a non-null response with code 0; any other response changes
 * nothing.
 */
class SearchFriendListCallback implements ResultCallback {
    final ActivitySearchFriendList searchList;

    SearchFriendListCallback(ActivitySearchFriendList list) {
        searchList = list;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) return;
        if (response.getCode() != 0) return;
        FriendListResponse friendListResponse = (FriendListResponse)response;
        searchList.setFriendList(friendListResponse);
    }
}
