/*
 * Completes a user lookup on the friend-list screen. It first dismisses the loading dialog. It
 * then calls filterFriends with the user list on code 0, or with null on a null response or an
 * error code. An error code also shows the server's error description as a short toast, while a
 * null response shows no message.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.widget.Toast;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.UserListResponse;

class MyFriendListRefreshCallback implements ResultCallback {
    final ActivityMyFriendList friendList;
    private final String target;

    /**
     * target is passed back unchanged on every filterFriends call.
     */
    MyFriendListRefreshCallback(ActivityMyFriendList list, String s) {
        friendList = list;
        target = s;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // Dismissed before any branch, so the dialog closes even when the response is null.
        friendList.dismissLoadingDialog();
        if(response == null) {
            friendList.filterFriends(null, target);
            return;
        }
        if(response.getCode() != 0) {
            friendList.filterFriends(null, target);
            Toast.makeText(friendList, response.getErrorDescription(), Toast.LENGTH_SHORT).show();
        } else {
            UserListResponse userList = (UserListResponse)response;
            friendList.filterFriends(userList, target);
        }
    }
}
