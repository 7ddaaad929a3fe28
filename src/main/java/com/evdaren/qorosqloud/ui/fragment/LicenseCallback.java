/*
 * Applies a car info response to RoadAssistanceFragment's license fields. A null response does
 * nothing, and a nonzero code goes to ErrorDialog. On success the license number and its label are
 * shown, or the not-set string when the number is empty or reads "NULL" in any letter case.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VehicleInfoResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class LicenseCallback implements ResultCallback {
    final RoadAssistanceFragment fragment;

    LicenseCallback(RoadAssistanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse response) {
        if (response == null) {
            return;
        }

        if (response.getCode() != 0) {//请求返回错误

            ErrorDialog.showIfErrorCode(fragment.getActivity(), response.getCode());
        } else {
            // A zero code must come with a VehicleInfoResponse, or this cast throws.
            VehicleInfoResponse infoResponse = (VehicleInfoResponse) response;
            // toUpperCase makes the check case-blind, e.g. "null" becomes "NULL" and is shown as
            // not set.
            if (TextUtils.isEmpty(infoResponse.getLicenseNo()) || infoResponse.getLicenseNo().toUpperCase().equals("NULL")) {
                // The fragment's view must still exist when the response arrives, since getView()
                // is used directly.
                fragment.getView().findViewById(R.id.textView_licenseNo).setVisibility(View.VISIBLE);
                TextView licence = (TextView) fragment.getView().findViewById(R.id.licenseNo);
                licence.setVisibility(View.VISIBLE);
                licence.setText(R.string.not_set);
            } else {
                TextView licence = (TextView) fragment.getView().findViewById(R.id.licenseNo);
                licence.setText(infoResponse.getLicenseNo());
                licence.setVisibility(View.VISIBLE);
                fragment.getView().findViewById(R.id.textView_licenseNo).setVisibility(View.VISIBLE);
            }
        }
    }
}
