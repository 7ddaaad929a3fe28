package com.evdaren.qorosqloud.ui.fragments.accountrecovery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

/**
 * Last step of the password reset: tells that the password has been changed. The activity's
 * button, relabelled by initNextButton, leads back to the login.
 */
public class ResetSuccessFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same finish page as the change-password screen.
		View view = inflater.inflate(R.layout.item_change_finish_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.finish_tips);
		textView.setText(R.string.updata_password_finish);
		return view;
	}
}
