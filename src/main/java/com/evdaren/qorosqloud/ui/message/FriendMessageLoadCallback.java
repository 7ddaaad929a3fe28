/*
 * Turns the reply to an invitation list request into either an error dialog or a call to
 * FriendMessageFragment.onMessagesLoaded. A successful reply is cast to InvitationListResponse, so
 * the request must produce that type.
 */
package com.evdaren.qorosqloud.ui.message;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.InvitationListResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class FriendMessageLoadCallback implements ResultCallback {
    final FriendMessageFragment fragment;

    FriendMessageLoadCallback(FriendMessageFragment friendMessageFragment) {
        fragment = friendMessageFragment;
    }

    @Override public void onResponse(ApiResponse apiResponse) {
        // A null reply is ignored silently: no dialog is shown and the list is left as it was.
        if( apiResponse == null )
            return;
        if (((ApiResponse) (apiResponse)).getCode() != 0) {
            ErrorDialog.showIfErrorCode(fragment.getActivity(),  (apiResponse).getCode());
        } else {
            fragment.onMessagesLoaded( (InvitationListResponse) (apiResponse));
        }
    }
}
