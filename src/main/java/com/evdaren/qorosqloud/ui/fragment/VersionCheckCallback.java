/*
 * Applies a version check result to AboutFragment's update button. A null response does nothing
 * and a nonzero code goes to ErrorDialog. On success the button is made visible in both cases.
 */
package com.evdaren.qorosqloud.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.VersionResponse;
import com.evdaren.qorosqloud.ui.dialog.ErrorDialog;

class VersionCheckCallback implements ResultCallback {
    final AboutFragment fragment;

    VersionCheckCallback(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiResponse apiResponse) {
        if (apiResponse == null) {//请求返回为空
            return;
        }


        if (apiResponse.getCode() != 0) {


            ErrorDialog.showIfErrorCode(fragment.getActivity(), apiResponse.getCode());
        } else {//对返回数据进行处理
            // A zero code must come with a VersionResponse, or this cast throws.
            VersionResponse response = (VersionResponse) apiResponse;


            // An empty link means no newer version: the button gets the up-to-date label and no
            // new click listener.
            if (TextUtils.isEmpty(response.getLink())) {//已经是最新版本
                fragment.updateButton.setVisibility(View.VISIBLE);

                fragment.updateButton.setText(fragment.getActivity().getString(R.string.newVersionBtn));
            } else {
                fragment.updateButton.setVisibility(View.VISIBLE);
                // updateBtn is a format string filled with the offered version, and
                // UpdateClickListener gets this callback and the response.
                fragment.updateButton.setText(fragment.getActivity().getString(R.string.updateBtn, response.getVersion()));
                fragment.updateButton.setOnClickListener(new UpdateClickListener(this, response));
            }
        }
    }
}
