/*
 * Passes a failed result's code to ErrorDialog.showIfErrorCode with the owning adapter fragment's
 * activity; null responses and a zero code return without that call.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class ErrorToastListener implements ResultCallback {
    ErrorToastListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }

        if (response.getCode() == 0) {
            return;
        }

        // Reached only with a non-null response and a non-zero code.
        ErrorDialog.showIfErrorCode(owner.fragment.getActivity(), response.getCode());
    }

    final LandingAdapter owner;
}
