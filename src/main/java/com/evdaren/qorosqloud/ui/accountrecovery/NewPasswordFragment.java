/*
 * Collects and submits a new password at the end of the recovery flow. The host activity supplies
 * the account through setAccount and a button through bindSubmitButton. A click checks that the
 * trimmed password is non-empty and matches the trimmed confirm field, then runs a
 * ResetPasswordRequest. Its ResetPasswordCallback writes errors into statusText or tells the
 * activity to advance. onCreateView attaches text watchers and clear icons to both fields.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResetPasswordRequest;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;

public class NewPasswordFragment extends Fragment {

    ActivityCannotLogin activity;
    /**
     * Holds the value passed to setAccount; resetPassword sends it as the request's security
     * token.
     */
    private String account;
    EditText passwordInput;
    ImageView clearPasswordIcon;
    EditText confirmInput;
    ImageView clearConfirmIcon;
    TextView statusText;

    /**
     * Checks in order and stops at the first failure, showing its message: first an empty password
     * after trimming, then a mismatch with the trimmed confirm value. Example: " abc" and "abc "
     * pass because both trim to "abc".
     */
    final boolean validateInputs() {
        if (TextUtils.isEmpty(passwordInput.getEditableText().toString().trim())) {
            statusText.setText(R.string.PasswordNotNull);
            return false;
        }
        if (!passwordInput.getEditableText().toString().trim().equals(confirmInput.getEditableText().toString().trim())) {
            statusText.setText(R.string.password_not_same);
            return false;
        }
        return true;
    }

    /**
     * Builds the request without running it; the caller must start it, as
     * SubmitPasswordClickListener does with execute().
     */
    final ResetPasswordRequest resetPassword(String psw) {
        ResetPasswordRequest request = new ResetPasswordRequest(getActivity());
        request.setSecurityToken(account);
        request.setPassword(psw);
        request.setCallback(new ResetPasswordCallback(this));
        return request;
    }

    /**
     * setOnClickListener replaces any earlier listener on the given button, so the button ends up
     * with the action of whichever step bound it last.
     */
    public void bindSubmitButton(Button button) {
        button.setText(R.string.next_step);
        button.setOnClickListener(new SubmitPasswordClickListener(this));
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

        View rootView = inflater.inflate(R.layout.fragment_login_forgot_password4, null);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        passwordInput = (EditText) rootView.findViewById(R.id.editText_p1);
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        clearPasswordIcon = (ImageView) rootView.findViewById(R.id.imageView_del1);
        clearPasswordIcon.setOnClickListener(new ClearPasswordClickListener(this));
        confirmInput = (EditText) rootView.findViewById(R.id.editText_p2);
        confirmInput.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        clearConfirmIcon = (ImageView) rootView.findViewById(R.id.imageView_del2);
        clearConfirmIcon.setOnClickListener(new ClearConfirmClickListener(this));

        return rootView;
    }
}
