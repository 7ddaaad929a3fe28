/*
 * First step of password recovery: the user types a login name, and a request asks which recovery
 * methods that account has. setupNextButton wires the activity's button to
 * NextUsernameClickListener. That listener checks hasContent, then builds and sends the request,
 * and ResetVerifyCallback receives the reply along with the button. setActivity must be called
 * before the view is used.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ForgetPasswordMehtodsRequest;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;

public class ForgotPasswordInputFragment extends Fragment {

	EditText usernameEdit;
	ImageView clearIcon;
	ActivityCannotLogin activity;
	private TextView statusView;

	/**
	 * Whitespace-only input counts as empty, so nothing is sent.
	 */
	final boolean hasContent() {
		return usernameEdit.getEditableText().toString().trim().length() != 0;
	}

	final ForgetPasswordMehtodsRequest sendRequest(Button button) {
		ForgetPasswordMehtodsRequest request = new ForgetPasswordMehtodsRequest(getActivity());
		// The login name is trimmed before sending, so "  bob " goes out as "bob".
		request.setLoginName(usernameEdit.getEditableText().toString().trim());
		request.setCallback(new ResetVerifyCallback(this, button));

		return request;
	}

	/**
	 * The button keeps its current label; only its click listener is replaced.
	 */
	public void setupNextButton(Button button) {
		button.setOnClickListener(new NextUsernameClickListener(this, button));
	}

	public void setActivity(ActivityCannotLogin activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_login_forgot_password1, null);

		usernameEdit = (EditText) view.findViewById(R.id.editText_username);
		usernameEdit.addTextChangedListener(new UsernameTextWatcher(this));

		statusView = (TextView) view.findViewById(R.id.tv_status);

		clearIcon = (ImageView) view.findViewById(R.id.imageView_del1);
		clearIcon.setOnClickListener(new ClearUsernameClickListener(this));
		return view;
	}
}
