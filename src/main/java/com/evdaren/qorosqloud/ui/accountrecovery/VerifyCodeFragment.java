/*
 * Shows where a verification code went and lets it be resent once a countdown ends. setVerifyInfo
 * must be called before the view is created, since type chooses the layout branch and target is
 * masked for display. Creating the view starts a 60-second countdown through handler. The resend
 * listeners restart it and then send a ForgetAccountRequest with the stored type and target.
 * countdown, sendButton and handler are shared package-wide, so the handler and the listeners act
 * on the same state.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ForgetAccountRequest;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;
import com.evdaren.qorosqloud.ui.utils.MaskUtils;

public class VerifyCodeFragment extends Fragment {

	/**
	 * Seconds left before resend is allowed; CountdownHandler2 decrements it once per message 1.
	 */
	int countdown;
	Button sendButton;
	ActivityCannotLogin activity;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * fragment, so ticks run there.
	 */
	Handler handler = new CountdownHandler2(this);
	private int type;
	private String target;

	final ForgetAccountRequest sendRequest(Button button) {
		ForgetAccountRequest request = new ForgetAccountRequest(getActivity());
		request.setContactMethod(type);
		request.setContactInfo(target);
		request.setCallback(new ShowErrorCallback(this));
		return request;
	}

	public void setVerifyInfo(int type, String target) {
		this.type = type;
		this.target = target;
	}

	/**
	 * Turns the activity's button into one that finishes the activity.
	 */
	public void setupLoginButton(Button button) {
		button.setText(R.string.now_login);
		button.setOnClickListener(new CloseClickListener(this));
	}

	public void setActivity(ActivityCannotLogin activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_login_forgot_password3, null);

		sendButton = (Button) view.findViewById(R.id.send_btn);

		// The button starts disabled, and message 1 starts ticking at once; the handler re-enables
		// it after about 60 seconds.
		countdown = 60;
		sendButton.setEnabled(false);
		handler.sendEmptyMessage(1);
		view.findViewById(R.id.ll1).setVisibility(View.GONE);

		// type 1: phone, type 2: email
		if (type == 1) {
			((ImageView) view.findViewById(R.id.icon_image)).setImageResource(R.drawable.bl_icon4);
			((TextView) view.findViewById(R.id.tv_way1)).setText(R.string.acc_phone_hint1);
			((TextView) view.findViewById(R.id.tv_way2)).setText(R.string.acc_phone_hint2);
			((TextView) view.findViewById(R.id.tv_way_text)).setText(MaskUtils.maskPhone(target));
			// Phone targets are masked with maskPhone before display, and resend is wired for type
			// 1.
			sendButton.setOnClickListener(new ResendByPhoneClickListener(this));
		} else if (type == 2) {
			((TextView) view.findViewById(R.id.tv_way_text)).setText(MaskUtils.maskEmail(target));
			((TextView) view.findViewById(R.id.tv_way1)).setText(R.string.acc_email_hint1);
			((TextView) view.findViewById(R.id.tv_way2)).setText(R.string.acc_email_hint2);
			// Resend for type 2 uses the email listener. Any other type gets no resend listener
			// and no masked target text.
			sendButton.setOnClickListener(new ResendByEmailClickListener(this));
		}

		return view;
	}
}
