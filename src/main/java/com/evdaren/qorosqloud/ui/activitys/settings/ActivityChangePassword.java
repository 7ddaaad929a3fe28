/*
 * Runs a two-page password change in a ViewFlipper: page 0 takes the old, new and confirmed
 * password, and page 1 is a finish message. At step 0 the bottom button validates the input,
 * disables itself and sends a ChangePasswordRequest. goNextStep then shows page 1, hides the back
 * button, relabels the button "relogin" and blocks leaving through back. A second press opens
 * ActivityMain with clear-top and an end flag, then finishes this activity.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ChangePasswordRequest;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

public class ActivityChangePassword extends ActivityBase implements View.OnClickListener {

	private Button backButton;
	private TextView titleText;
	Button nextButton;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	View closeButton1;
	View closeButton2;
	View closeButton3;

	private ViewFlipper viewFlipper;
	private int step = 0;
	private boolean canFinish;

	/**
	 * One focus listener and one clear listener serve all three fields and close buttons, so their
	 * handlers must tell views apart themselves.
	 */
	private View.OnFocusChangeListener focusListener = new ChangePasswordFocusListener(this);
	private View.OnClickListener closeClickListener = new ClearPasswordListener(this);

	/**
	 * At step 1 no request is sent; the press goes straight to goNextStep for the relogin path.
	 */
	private void onNextClicked() {
		switch (step) {
		case 0:
			if (isInputValid()) {
				nextButton.setEnabled(false);
				ChangePasswordRequest request = buildChangeRequest();
				request.execute();
			}
			break;
		case 1:
			goNextStep();
			break;
		default:
			break;
		}

	}

	private boolean isInputValid() {
		// New and confirm must match exactly, case-sensitive, so "abc" against "abd" fails. The
		// old password only has to be non-empty; an empty confirm fails through the mismatch
		// unless new is empty too.
		return !(TextUtils.isEmpty(newPasswordEdit.getEditableText().toString())
				|| TextUtils.isEmpty(oldPasswordEdit.getEditableText().toString()) || !newPasswordEdit
				.getEditableText().toString().equals(confirmPasswordEdit.getEditableText().toString()));
	}

	private ChangePasswordRequest buildChangeRequest() {
		ChangePasswordRequest request = new ChangePasswordRequest(this);
		request.setNewPassword(newPasswordEdit.getEditableText().toString());
		request.setOriginalPassword(oldPasswordEdit.getEditableText().toString());
		request.setListener(new ChangePasswordCallback(this));
		return request;
	}

	/**
	 * 第一步创建两个视图
	 */
	public void addStepViews() {
		// Index 0 is the input page and index 1 the finish page, matching step 0 and 1 in
		// goNextStep.
		viewFlipper.addView(createStepOneView());
		viewFlipper.addView(createFinishView());
	}

	/**
	 * 创建第一步的视图
	 */
	public View createStepOneView() {
		View view = getLayoutInflater().inflate(R.layout.item_change_password_layout, null);
		oldPasswordEdit = (EditText) view.findViewById(R.id.old_password);
		newPasswordEdit = (EditText) view.findViewById(R.id.new_password);
		confirmPasswordEdit = (EditText) view.findViewById(R.id.confirm_password);
		oldPasswordEdit.clearFocus();

		closeButton1 = view.findViewById(R.id.close_btn_1);
		closeButton2 = view.findViewById(R.id.close_btn_2);
		closeButton3 = view.findViewById(R.id.close_btn_3);

		oldPasswordEdit.setOnFocusChangeListener(focusListener);
		oldPasswordEdit.addTextChangedListener(new OldPasswordTextWatcher(this));

		newPasswordEdit.setOnFocusChangeListener(focusListener);
		newPasswordEdit.addTextChangedListener(new NewPasswordTextWatcher(this));

		confirmPasswordEdit.setOnFocusChangeListener(focusListener);
		confirmPasswordEdit.addTextChangedListener(new ConfirmPasswordTextWatcher(this));

		closeButton1.setOnClickListener(closeClickListener);
		closeButton2.setOnClickListener(closeClickListener);
		closeButton3.setOnClickListener(closeClickListener);

		return view;
	}

	public View createFinishView() {
		View view = getLayoutInflater().inflate(R.layout.item_change_finish_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.finish_tips);
		textView.setText(getString(R.string.updata_password_finish));
		return view;
	}

	/**
	 * canFinish becomes false on the finish page, so back and the back button do nothing there;
	 * the bottom button is the only way out.
	 */
	public void finishIfAllowed() {
		if (canFinish) {
			finish();
		}
	}

	public void goNextStep() {
		switch (step) {
		case 0:
			viewFlipper.setInAnimation(this, R.anim.anim_right_in);
			viewFlipper.setOutAnimation(this, R.anim.anim_left_out);
			viewFlipper.showNext();
			step++;
			backButton.setVisibility(View.INVISIBLE);
			nextButton.setText(getString(R.string.relogin));
			// From here on the user can leave only through the relogin branch below.
			canFinish = false;
			break;
		case 1:
			Intent intent = new Intent(this, ActivityMain.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing ActivityMain in the task
			// and delivers this intent to it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(getString(R.string.JSO_ATT_END), true);
			startActivity(intent);
			
			finish();
			// Step becomes 2, so any later press falls to default and does nothing.
			step++;
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishIfAllowed();
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finishIfAllowed();
			break;
		case R.id.bottom_btn:
			onNextClicked();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password_layout);

		backButton = (Button) findViewById(R.id.back_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		nextButton = (Button) findViewById(R.id.bottom_btn);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

		nextButton.setText(getString(R.string.confirm));
		titleText.setText(getString(R.string.password_change));

		canFinish = true;
		addStepViews();

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

}
