/*
 * Second recovery step, where the user confirms the phone or email chosen earlier. setResetWay
 * sets the mode (1 phone, 2 email) and the contact data before the view is built. onCreateView
 * then starts a 60-second resend countdown through CountdownHandler and shows the masked contact.
 * In phone mode the next button checks a six-character code with a
 * ForgetPasswordVerifyMobileRequest; in email mode it closes the activity. The listeners and
 * callbacks in this package read and write the package-private fields directly.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ForgetPasswordMailRequest;
import com.evdaren.qorosqloud.connect.request.ForgetPasswordMobileRequest;
import com.evdaren.qorosqloud.connect.request.ForgetPasswordVerifyMobileRequest;
import com.evdaren.qorosqloud.response.ContactInfoResponse;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;
import com.evdaren.qorosqloud.ui.utils.MaskUtils;

public class ResetVerifyFragment extends Fragment {

    ActivityCannotLogin activity;
    private String account;
    private ContactInfoResponse userInfo;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment, and countdown ticks run on that thread.
     */
    Handler countdownHandler = new CountdownHandler(this);
    EditText codeInput;
    TextView hintText;
    ImageView clearIcon;
    Button sendButton;
    /**
     * Seconds left before a resend is allowed; CountdownHandler lowers it by one per tick and the
     * resend listeners set it back to 60.
     */
    int countdown;
    private int resetWay; // 1 = phone, 2 = email

    /**
     * Builds the phone resend request; ToastErrorCallback shows errors as toasts, and a success
     * has no further effect.
     */
    final ForgetPasswordMobileRequest sendPhoneCode() {
        ForgetPasswordMobileRequest request = new ForgetPasswordMobileRequest(getActivity());
        request.setLoginName(account);
        request.setCallback(new ToastErrorCallback(this));
        return request;
    }

    /**
     * Builds the email resend request; SendCodeErrorCallback shows errors as toasts, and a success
     * has no further effect.
     */
    final ForgetPasswordMailRequest sendEmailCode() {
        ForgetPasswordMailRequest request = new ForgetPasswordMailRequest(getActivity());
        request.setLoginName(account);
        request.setCallback(new SendCodeErrorCallback(this));
        return request;
    }

    /**
     * Builds the code check; on success ResendCodeCallback passes the returned token to
     * showAccountStep.
     */
    final ForgetPasswordVerifyMobileRequest verifyCode(String code) {
        ForgetPasswordVerifyMobileRequest request = new ForgetPasswordVerifyMobileRequest(getActivity());
        request.setLoginName(account);
        request.setVerifyCode(code);
        request.setCallback(new ResendCodeCallback(this));
        return request;
    }

    /**
     * Must run before onCreateView, which reads both values to choose the layout and to mask the
     * contact.
     */
    public void setResetWay(int way, ContactInfoResponse userInfo) {
        this.resetWay = way;
        this.userInfo = userInfo;
    }

    /**
     * Any way other than 2, including an unset 0, gets the code-check action.
     */
    public void bindNextButton(Button button) {
        if (resetWay == 2) {
            button.setText(R.string.now_login);
            button.setOnClickListener(new FinishClickListener(this));
        } else {
            button.setText(R.string.next_step);
            button.setOnClickListener(new VerifyCodeClickListener(this));
        }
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

        View rootView = inflater.inflate(R.layout.fragment_login_forgot_password3, null);
        sendButton = (Button) rootView.findViewById(R.id.send_btn);
        // The countdown starts as soon as the view is built, so the send button stays disabled for
        // about 60 one-second ticks.
        countdown = 60;
        sendButton.setEnabled(false);
        countdownHandler.sendEmptyMessage(1);
        // With a way other than 1 or 2, neither branch runs: the send button gets no listener, and
        // codeInput and hintText stay null.
        if (resetWay == 1) {
            ((ImageView) rootView.findViewById(R.id.icon_image)).setImageResource(R.drawable.bl_icon6);
            ((TextView) rootView.findViewById(R.id.tv_way1)).setText(Html.fromHtml(getString(R.string.reset_by_phone_hint1, MaskUtils.maskPhone(userInfo.getMobile()))));
            ((TextView) rootView.findViewById(R.id.tv_way2)).setVisibility(View.GONE);

            // The view with id ll1 holds the code input and is visible only in phone mode.
            rootView.findViewById(R.id.ll1).setVisibility(View.VISIBLE);
            codeInput = (EditText) rootView.findViewById(R.id.editText_Verify);
            codeInput.addTextChangedListener(new VerifyCodeTextWatcher(this));
            clearIcon = (ImageView) rootView.findViewById(R.id.imageView_del1);
            clearIcon.setOnClickListener(new ClearCodeClickListener(this));
            hintText = (TextView) rootView.findViewById(R.id.tv_way_text);

            sendButton.setOnClickListener(new ResendPhoneClickListener(this));
        } else if (resetWay == 2) {
            ((TextView) rootView.findViewById(R.id.tv_way1)).setText(Html.fromHtml(getString(R.string.reset_by_email_hint1, MaskUtils.maskEmail(userInfo.getEmail()))));
            ((TextView) rootView.findViewById(R.id.tv_way2)).setVisibility(View.VISIBLE);
            // Email mode has no code entry, so the input row is hidden and codeInput, clearIcon
            // and hintText are not assigned.
            rootView.findViewById(R.id.ll1).setVisibility(View.GONE);
            sendButton.setOnClickListener(new ResendEmailClickListener(this));
        }

        return rootView;
    }
}
