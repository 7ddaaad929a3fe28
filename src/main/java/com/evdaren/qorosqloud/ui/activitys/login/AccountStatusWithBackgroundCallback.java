/*
 * Handles the account-status reply of a login attempt in the same way as AccountStatusCallback,
 * with two additions. Before any branch it restores the view's round_corner_login background and
 * re-enables it. On a server error code it also reads the reply as UserInfo and shows or hides the
 * captcha row from its auth-code flag. A status for an account with a car caches the user info,
 * stages an intent for ActivityMain and sends the profile request. Any other status logs the user
 * out with id 0 and shows a status message.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.content.Intent;
import android.view.View;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.connect.EventTracker;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

/**
 * 账户信息请求回调
 */
class AccountStatusWithBackgroundCallback implements ResultCallback {

    final ActivityLogin activity;

    private final View view;

    AccountStatusWithBackgroundCallback(ActivityLogin activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onResponse(ApiResponse response) {
        // 使按钮在任何时候都可以点击
        view.setBackgroundResource(R.drawable.round_corner_login);
        view.setEnabled(true);
        // A null response is handled as a connection error: close the loading dialog, show the
        // generic error and stop.
        if (response == null) {
            activity.loadingDialog.dismiss();
            activity.showErrorDialog(R.string.dialog_tips, R.string.conncet_error_2);
            return;
        }

        if (response.getCode() != 0) {


            activity.loadingDialog.dismiss();

            // Only 901, 903 and 910 show a dialog; any other non-zero code shows nothing but still
            // reaches the captcha update below.
            switch (response.getCode()) {
                case 901:
                    activity.showErrorDialog(R.string.CODE_901, R.string.NameAndPasswordError);
                    break;
                case 903:
                    activity.showErrorDialog(R.string.CODE_903, R.string.ServiceError);
                    break;
                case 910:
                    activity.showErrorDialog(R.string.CODE_910, R.string.vcError);
                    break;
                default:
                    break;
            }

            // The cast expects failing replies to be UserInfo objects too; isAuthCodeFlag then
            // decides whether the captcha row is visible for the next attempt.
            UserInfo userInfo = (UserInfo)response;
            activity.setCaptchaVisible(userInfo.isAuthCodeFlag());

            return;
        }

        // Only code 0 gets here, and the status string is compared with the activity's string
        // resources to pick a branch.
        UserInfo userInfo = (UserInfo)response;
        if (userInfo.getStatus().equals(activity.getString(R.string.account_status_AvailableWithCar))
                || userInfo.getStatus().equals(activity.getString(R.string.account_status_WaitingForApprovalHaveCar))) {
            //have car
            EventTracker.trackEvent(activity, ActivityLogin.USER_TYPES[userInfo.getGroup()]);
            // The intent is kept on the activity for LoginSuccessCallback to start later; its
            // extra is activity.toString(), which is also the cache key for the user info.
            activity.pendingIntent = new Intent(activity, ActivityMain.class);
            activity.pendingIntent.putExtra("dtus", activity.toString());
            HashtableCache.put(activity.toString(), activity.getString(R.string.DATA_OBJ_USERINFO), userInfo);
            activity.createProfileRequest().send();
        } else {
            // user status not right
            activity.loadingDialog.dismiss();
            // User id 0 marks the logged-out state for any status without a car.
            AppSettings.saveUserId(activity, 0);
            // Unknown and Invalid share one message, as do CheckAgreement and RealNotification; a
            // status that matches none of these shows no dialog.
            if (userInfo.getStatus().equals(activity.getString(R.string.account_status_AvailableWithNoCar))) {
                activity.showMessageDialog(R.string.no_binding_car);
            } else if (userInfo.getStatus().equals(activity.getString(R.string.account_status_WaitingForApproval))) {
                activity.showMessageDialog(R.string.waiting_for_approval);
            } else if (userInfo.getStatus().equals(activity.getString(R.string.account_status_Denied))) {
                activity.showMessageDialog(R.string.denied);
            } else if (userInfo.getStatus().equals(activity.getString(R.string.account_status_Invalid))) {
                activity.showMessageDialog(R.string.invalid);
            } else if (userInfo.getStatus().equals(activity.getString(R.string.account_status_UnKnown))) {
                activity.showMessageDialog(R.string.invalid);
            } else if (userInfo.getStatus().equals(activity.getString(R.string.account_status_CheckAgreement))) {
                activity.showMessageDialog(R.string.waiting_for_sign);
            } else if (userInfo.getStatus().equals(activity.getString(R.string.account_status_RealNotification))) {
                activity.showMessageDialog(R.string.waiting_for_sign);
            }
        }
    }

}
