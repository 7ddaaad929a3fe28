/*
 * Each of the three paths touches different owner state: coverViews for a null response, the
 * fragment's activity for an error code, and the adapter's data-set notification for success.
 */
package com.evdaren.qorosqloud.ui.adapter;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;
import com.evdaren.qorosqloud.ui.views.mainpage.MainCoverView;

/**
 * Hides the cover tips when there is no response, otherwise shows the error
 * code or refreshes the adapter.
 */
class ErrorOrRefreshListener implements ResultCallback {
    ErrorOrRefreshListener(LandingAdapter owner1) {
        owner = owner1;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            // Covers are visited from the last index to the first; the early return keeps getCode
            // from being called on null.
            for (int i = owner.coverViews.size() - 1; i >= 0; i--) {
                ((MainCoverView) owner.coverViews.get(i)).hideTip();
            }
            return;
        }

        if (response.getCode() != 0) {
            ErrorDialog.showIfErrorCode(owner.fragment.getActivity(), response.getCode());
        } else {
            owner.notifyDataSetChanged();
        }
    }

    final LandingAdapter owner;
}
