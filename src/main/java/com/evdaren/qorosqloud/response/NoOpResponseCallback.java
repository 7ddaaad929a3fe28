/*
 * Callback that accepts any ApiResponse, null included, and takes no action on it.
 */
package com.evdaren.qorosqloud.response;

import com.evdaren.qorosqloud.connect.request.ResultCallback;

class NoOpResponseCallback implements ResultCallback {

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null || response.getCode() == 0) {
            //success
        }
    }

}
