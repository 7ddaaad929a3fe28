/*
 * Lets the user choose how to recover a forgotten account. Each row's listener calls
 * activity.showPhoneStep, with 1 for phone or 2 for email. The activity must be injected through
 * setActivity before either row is clicked, because the listeners read the field directly.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;

public class ForgotAccountChooseFragment extends Fragment {

	ActivityCannotLogin activity;

	public void setActivity(ActivityCannotLogin activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_login_forgot_account1, null);

		// Row ll1 routes to type 1.
		view.findViewById(R.id.ll1).setOnClickListener(new PhoneWayClickListener(this));

		// Row ll2 routes to type 2.
		view.findViewById(R.id.ll2).setOnClickListener(new EmailWayClickListener(this));

		return view;
	}
}
