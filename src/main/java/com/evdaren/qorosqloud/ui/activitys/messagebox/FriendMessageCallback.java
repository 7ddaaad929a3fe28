/*
 * Handles the invitation list reply for ActivityFriendMessage: code 0 goes to showMessages and any
 * other code to ErrorDialog.showIfErrorCode. A null reply is ignored, so the screen keeps whatever
 * it showed before.
 */
package com.evdaren.qorosqloud.ui.activitys.messagebox;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class FriendMessageCallback implements ResultCallback {
    final ActivityFriendMessage activity;

    FriendMessageCallback(ActivityFriendMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (null != response) {
            if (response.getCode() != 0) {
                ErrorDialog.showIfErrorCode(activity, response.getCode());
            } else {
                activity.showMessages((InvitationListResponse)response);
            }
        }
    }

}
