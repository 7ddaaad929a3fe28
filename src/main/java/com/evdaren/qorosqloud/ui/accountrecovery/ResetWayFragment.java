/*
 * First step after the account is found: the user chooses phone or email for the reset code.
 * onCreateView hides each option whose contact value is null and otherwise shows it masked with a
 * click listener. A click disables both rows and sends the matching request built here.
 * SendPhoneCodeCallback or SendEmailCodeCallback then re-enables the rows and, on success, moves
 * the activity to step 1 or 2.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ForgetPasswordMailRequest;
import com.evdaren.qorosqloud.connect.request.ForgetPasswordMobileRequest;
import com.evdaren.qorosqloud.response.ContactInfoResponse;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;
import com.evdaren.qorosqloud.ui.utils.MaskUtils;

public class ResetWayFragment extends Fragment {

    /**
     * Shared with the click listeners and callbacks, which always change the enabled state of both
     * rows together.
     */
    ViewGroup phoneLayout;
    ViewGroup emailLayout;
    ActivityCannotLogin activity;
    private String account;
    private ContactInfoResponse userInfo;

    /**
     * Builds the request without sending it; PhoneLayoutClickListener calls send().
     */
    final ForgetPasswordMobileRequest phoneResetRequest() {
        ForgetPasswordMobileRequest request = new ForgetPasswordMobileRequest(getActivity());
        request.setLoginName(account);
        request.setCallback(new SendPhoneCodeCallback(this));
        return request;
    }

    /**
     * Builds the request without sending it; EmailLayoutClickListener calls send().
     */
    final ForgetPasswordMailRequest emailResetRequest() {
        ForgetPasswordMailRequest request = new ForgetPasswordMailRequest(getActivity());
        request.setLoginName(account);
        request.setCallback(new SendEmailCodeCallback(this));
        return request;
    }

    /**
     * Must be set before onCreateView, which reads its mobile and email.
     */
    public void setUserInfo(ContactInfoResponse userInfo) {
        this.userInfo = userInfo;
    }

    public void setActivity(ActivityCannotLogin activity) {
        this.activity = activity;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_login_forgot_password2, null);
        phoneLayout = (ViewGroup) rootView.findViewById(R.id.ll1);
        emailLayout = (ViewGroup) rootView.findViewById(R.id.ll2);

        // A null mobile hides the row and leaves it without a listener; an empty string still
        // shows the row.
        if (userInfo.getMobile() == null) {
            phoneLayout.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) phoneLayout.findViewById(R.id.tv_phone);
            tv.setText(MaskUtils.maskPhone(userInfo.getMobile()));
            phoneLayout.setOnClickListener(new PhoneLayoutClickListener(this));
        }

        // A null email hides the row and leaves it without a listener, so only a non-null address
        // can start the email path.
        if (userInfo.getEmail() == null) {
            emailLayout.setVisibility(View.GONE);
        } else {
            TextView tv = (TextView) emailLayout.findViewById(R.id.tv_mail);
            tv.setText(MaskUtils.maskEmail(userInfo.getEmail()));
            emailLayout.setOnClickListener(new EmailLayoutClickListener(this));
        }

        return rootView;
    }
}
