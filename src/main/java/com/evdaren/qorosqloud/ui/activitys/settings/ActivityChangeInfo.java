/*
 * Lets the user edit one string value that the launching screen passes in, then hands it back.
 * onCreate inflates the layout, and initViews reads the key, value, input type and title from the
 * intent extras. Save returns the key and the edited text with RESULT_OK. Back, system back, or a
 * save with no key return result code 1 with no data. On every window focus change the cursor is
 * moved to the end of the text.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

public class ActivityChangeInfo extends ActivityBase implements View.OnClickListener {
	private Button backButton;
	private Button saveButton;
	private ImageButton clearButton;
	private EditText editText;
	private TextView tipsText;
	private TextView titleText;
	private String dataKey;

	/**
	 * Result code 1 with no Intent marks a cancel; the back button, system back and a save with an
	 * empty key all end here.
	 */
	private void cancelAndFinish() {
		setResult(1);
		finish();
	}

	public void initViews() {

		backButton = (Button) findViewById(R.id.back_btn);
		saveButton = (Button) findViewById(R.id.save_btn);
		clearButton = (ImageButton) findViewById(R.id.clear_text);
		editText = (EditText) findViewById(R.id.edit_text);
		tipsText = (TextView) findViewById(R.id.edit_tips);
		titleText = (TextView) findViewById(R.id.title_text);

		// The tips line is hidden and nothing in this class shows it again.
		tipsText.setVisibility(View.GONE);

		dataKey = getIntent().getStringExtra("data_key");
		String dataValue = getIntent().getStringExtra("data_value");
		// The type defaults to 1 (InputType.TYPE_CLASS_TEXT) when the extra is absent, and is
		// passed unchanged to setInputType, so the caller picks the keyboard.
		int inputType = getIntent().getIntExtra("input_type", 1);
		String dataTitle = getIntent().getStringExtra("data_title");

		editText.setText(dataValue);
		editText.setInputType(inputType);
		titleText.setText(dataTitle);

		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		cancelAndFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			cancelAndFinish();
			break;
		case R.id.save_btn:
			// Without a key the caller could not tell which field changed, so save acts as cancel;
			// TextUtils.isEmpty treats null and "" alike.
			if (TextUtils.isEmpty(dataKey)) {
				cancelAndFinish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("data_key", dataKey);
				// An empty value is returned as is, for example after the clear button, so the
				// caller must handle "".
				intent.putExtra("data_value", editText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}

			break;
		case R.id.clear_text:

			editText.setText("");
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_info_layout);
		initViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// 光标移到文本末尾
		String text = editText.getText().toString();
		// Runs on focus gain and loss alike; empty text is skipped, and "abc" puts the cursor at
		// index 3.
		if (TextUtils.isEmpty(text) == false) {
			editText.setSelection(text.length());
		}
	}

}
