/*
 * Runs a three-page mobile number change in a ViewFlipper: page 0 takes the original number, the
 * password and the new number; page 1 takes a verification code; page 2 shows a finish message.
 * The step field tracks which page is shown. The bottom button sends a ChangeMobileRequest at step
 * 0 and a ConfirmChangeMobileRequest at step 1, and disables itself while the request runs.
 * goNextStep moves the flipper forward, and goBack moves it back from page 1 or ends the activity.
 * Field listeners, the clear buttons' listeners and the countdown handler are separate classes
 * built with this activity.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ChangeMobileRequest;
import com.evdaren.qorosqloud.connect.request.ConfirmChangeMobileRequest;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.utils.MaskUtils;

public class ActivityChangeMobile extends ActivityBase implements View.OnClickListener {

	private Button backButton;
	private TextView titleText;
	Button nextButton;
	EditText oldPasswordEdit;
	EditText newMobileEdit;
	// 当前步骤: 0 输入, 1 验证码, 2 完成
	private int step = 0;
	private ViewFlipper viewFlipper;
	private ViewGroup bottomLayout;
	EditText oldMobileEdit;
	private EditText checkNumberEdit;
	Button sendButton;

	/**
	 * Set true in onCreate and not changed in this class, so goBack ends the activity at step 0 or
	 * 2.
	 */
	private boolean canFinish;
	View closeButton3;
	View closeButton2;
	View closeButton1;

	int countdownSeconds = 60;
	/**
	 * Both are built at field initialization, before onCreate; sendCodeListener is attached to
	 * sendButton in createStepTwoView.
	 */
	Handler handler = new ResendCountdownHandler(this);
	private View.OnClickListener sendCodeListener = new SendCodeClickListener(this);

	/**
	 * Child indexes 0, 1 and 2 must match the step values, because goNextStep reads child 1 and
	 * moves by showNext/showPrevious.
	 */
	private void addStepViews() {
		viewFlipper.addView(createStepOneView());
		viewFlipper.addView(createStepTwoView());
		viewFlipper.addView(createFinishView());
	}

	/**
	 * Invalid input does nothing and shows no message. This method only sends the request and
	 * never re-enables the button. At step 2 the bottom layout is hidden, so no request is built.
	 */
	private void handleNext() {
		switch (step) {
		case 0:
			if (isStepOneValid()) {
				nextButton.setEnabled(false);
				ChangeMobileRequest request = buildVerifyRequest();
				request.execute();
			}

			break;
		case 1:
			if (isStepTwoValid()) {
				nextButton.setEnabled(false);
				ConfirmChangeMobileRequest request = buildChangeRequest();
				request.execute();
			}

			break;
		default:
			break;
		}
	}

	private boolean isStepOneValid() {
		// All three fields must be non-empty; whitespace-only text passes because
		// TextUtils.isEmpty does not trim.
		return !(TextUtils.isEmpty(newMobileEdit.getEditableText().toString())
				|| TextUtils.isEmpty(oldPasswordEdit.getEditableText().toString())
				|| TextUtils.isEmpty(oldMobileEdit.getEditableText().toString()));
	}

	private boolean isStepTwoValid() {
		return !(TextUtils.isEmpty(checkNumberEdit.getEditableText().toString()));
	}

	final ChangeMobileRequest buildVerifyRequest() {
		ChangeMobileRequest request = new ChangeMobileRequest(this);
		request.setNewMobile(newMobileEdit.getEditableText().toString());
		request.setPassword(oldPasswordEdit.getEditableText().toString());
		request.setOriginalMobile(oldMobileEdit.getEditableText().toString());
		request.setListener(new ChangeMobileCallback(this));
		return request;
	}

	/**
	 * The confirm request repeats both numbers from page 0 alongside the code, so page 0's fields
	 * must keep their text after the flip.
	 */
	private ConfirmChangeMobileRequest buildChangeRequest() {
		ConfirmChangeMobileRequest request = new ConfirmChangeMobileRequest(this);
		request.setOriginalMobile(oldMobileEdit.getEditableText().toString());
		request.setNewMobile(newMobileEdit.getEditableText().toString());
		request.setVerifyCode(checkNumberEdit.getEditableText().toString());
		request.setListener(new ChangeMobileRetryCallback(this));
		return request;
	}

	/**
	 * 创建第一步的视图
	 */
	public View createStepOneView() {
		View view = getLayoutInflater().inflate(R.layout.item_chage_mobile_layout, null);
		closeButton3 = view.findViewById(R.id.close_btn_3);
		closeButton2 = view.findViewById(R.id.close_btn_2);
		closeButton1 = view.findViewById(R.id.close_btn_1);
		oldPasswordEdit = (EditText) view.findViewById(R.id.old_password);
		oldPasswordEdit.setOnFocusChangeListener(new MobileFocusListener(this));
		oldPasswordEdit.addTextChangedListener(new ChangeMobilePasswordTextWatcher(this));

		newMobileEdit = (EditText) view.findViewById(R.id.new_mobile);
		newMobileEdit.setOnFocusChangeListener(new CodeFocusListener(this));
		newMobileEdit.addTextChangedListener(new NewMobileTextWatcher(this));
		
		oldMobileEdit = (EditText) view.findViewById(R.id.old_mobile);
		oldMobileEdit.setOnFocusChangeListener(new NewMobileFocusListener(this));
		oldMobileEdit.addTextChangedListener(new OldMobileTextWatcher(this));

		closeButton3.setOnClickListener(new ClearThirdFieldListener(this));
		closeButton2.setOnClickListener(new ClearFirstFieldListener(this));
		closeButton1.setOnClickListener(new ClearSecondFieldListener(this));
		
		return view;
	}

	public View createStepTwoView() {
		View view = getLayoutInflater().inflate(R.layout.item_change_mobile_check_layout, null);
		sendButton = (Button) view.findViewById(R.id.send_btn);
		sendButton.setOnClickListener(sendCodeListener);

		checkNumberEdit = (EditText) view.findViewById(R.id.check_number);
		// This reads newMobileEdit, so createStepOneView must run first; addStepViews keeps that
		// order. The masked number is set again in goNextStep when the page is shown.
		String newMobile = newMobileEdit.getEditableText().toString();
		// The address comes from an extra keyed by the string resource value and is masked once
		// here, unlike the phone text, which is refreshed later.
		String email = getIntent().getStringExtra(getString(R.string.JSO_ATT_MAIL));

		TextView phoneText = (TextView) view.findViewById(R.id.tv_phone);
		TextView emailText = (TextView) view.findViewById(R.id.tv_email);

		phoneText.setText(MaskUtils.maskPhone(newMobile));
		emailText.setText(MaskUtils.maskEmail(email));

		return view;
	}

	public View createFinishView() {
		View view = getLayoutInflater().inflate(R.layout.item_change_finish_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.finish_tips);
		textView.setText(getString(R.string.updata_mobile_finish));
		return view;
	}

	/**
	 * Each branch plays the right-in/left-out animation, shows the next child and increments step;
	 * calls at step 2 or beyond do nothing.
	 */
	public void goNextStep() {
		switch (step) {
		// The new number may have been typed after page 1 was built, so its masked text is
		// rewritten just before the page appears.
		case 0:
			((TextView) viewFlipper.getChildAt(1).findViewById(R.id.tv_phone))
					.setText(MaskUtils.maskPhone(newMobileEdit.getEditableText().toString()));
			viewFlipper.setInAnimation(this, R.anim.anim_right_in);
			viewFlipper.setOutAnimation(this, R.anim.anim_left_out);
			viewFlipper.showNext();
			step++;
			nextButton.setText(getString(R.string.confirm));
			break;
		case 1:
			viewFlipper.setInAnimation(this, R.anim.anim_right_in);
			viewFlipper.setOutAnimation(this, R.anim.anim_left_out);
			viewFlipper.showNext();
			step++;
			nextButton.setText(getString(R.string.confirm));

			// Hiding the bottom bar on the finish page removes the only control that sends
			// requests.
			bottomLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * From step 1 it flips back with the reverse animation and restores the "next" label, keeping
	 * the typed text. At step 0 or 2 it finishes. Only step 2 sets RESULT_OK with the new number
	 * under the key read from a string resource; step 0 sets no result, which Android reports as
	 * RESULT_CANCELED.
	 */
	public void goBack() {
		if (step == 1) {
			viewFlipper.setInAnimation(this, R.anim.anim_left_in);
			viewFlipper.setOutAnimation(this, R.anim.anim_right_out);
			viewFlipper.showPrevious();
			step--;
			nextButton.setText(getString(R.string.next_step));
		} else {
			if (canFinish) {
				if(step == 2){
					Intent data = new Intent();
					data.putExtra(getString(R.string.JSO_ATT_MOBILE), newMobileEdit.getEditableText().toString());
					setResult(RESULT_OK, data);
				}
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			goBack();
			break;
		case R.id.bottom_btn:
			handleNext();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This reuses the password-change layout, which supplies the back_btn, title_text,
		// bottom_btn, bottom_layout and view_flipper ids read below.
		setContentView(R.layout.activity_change_password_layout);

		backButton = (Button) findViewById(R.id.back_btn);
		titleText = (TextView) findViewById(R.id.title_text);
		nextButton = (Button) findViewById(R.id.bottom_btn);
		bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

		nextButton.setText(getString(R.string.next_step));
		titleText.setText(getString(R.string.mobile_change));
		canFinish = true;
		addStepViews();

		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
}
