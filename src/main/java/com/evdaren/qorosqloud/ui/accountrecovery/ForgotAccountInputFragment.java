/*
 * Collects the phone number or email used to look up a forgotten account. The activity calls
 * setType and setActivity before the view is created, then hands its shared button to
 * setupNextButton. A click checks hasContent, builds a request from the field and the type, and
 * sends it; NextStepCallback then advances the activity. The text watcher and the clear icon both
 * work through the package-visible fields.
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
import com.evdaren.qorosqloud.connect.request.ForgetAccountRequest;
import com.evdaren.qorosqloud.ui.activitys.login.ActivityCannotLogin;

public class ForgotAccountInputFragment extends Fragment {

	/**
	 * Contact method sent with the request and used to pick the layout variant: 1 is phone, any
	 * other value keeps the layout's defaults.
	 */
	int type;
	ActivityCannotLogin activity;
	EditText contentEdit;
	ImageView clearIcon;
	private TextView statusView;

	/**
	 * Whitespace-only input counts as empty, so "  " trims to length 0 and the click does nothing.
	 */
	final boolean hasContent() {
		return contentEdit.getEditableText().toString().trim().length() != 0;
	}

	/**
	 * Only builds the request; the caller must call send(). The text goes out untrimmed, and the
	 * same button is handed to the callback so it can be re-enabled.
	 */
	final ForgetAccountRequest sendRequest(int type, Button button) {
		ForgetAccountRequest request = new ForgetAccountRequest(getActivity());
		request.setContactMethod(type);
		request.setContactInfo(contentEdit.getEditableText().toString());
		request.setCallback(new NextStepCallback(this, button));
		return request;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Relabels the activity's shared button and replaces its click listener, so it now serves this
	 * step.
	 */
	public void setupNextButton(Button button) {
		button.setText(R.string.next_step);
		button.setOnClickListener(new NextStepClickListener(this, button));
	}

	public void setActivity(ActivityCannotLogin activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_login_forgot_account2, null);

		statusView = (TextView) view.findViewById(R.id.tv_status);

		contentEdit = (EditText) view.findViewById(R.id.editText_content);

		// type 1: recover the account by phone number
		if(type == 1) {
			((ImageView)view.findViewById(R.id.icon_image)).setImageResource(R.drawable.bl_icon6);;
			((TextView)view.findViewById(R.id.tv_hint1)).setText(getString(R.string.account_by_phone_hint1));
			((ImageView)view.findViewById(R.id.iv_dot1)).setImageResource(R.drawable.icon_bl_phone);

			contentEdit.setHint(getString(R.string.account_by_phone_hint2));
			// 3 is InputType.TYPE_CLASS_PHONE, which brings up the phone keypad.
			contentEdit.setInputType(3);
		}

		clearIcon = (ImageView) view.findViewById(R.id.imageView_del1);
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));

		clearIcon.setOnClickListener(new ClearInputClickListener(this));
		return view;
	}
}
