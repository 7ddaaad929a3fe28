/*
 * Stand-in for com.vinayrraj.flipdigit.lib.Flipmeter, a flip-digit counter view that is not
 * served. It shows the number it is given as a row of digits, zero-padded to the number of digits
 * set, and with animation flips each digit that changed. The whole number is also its content
 * description.
 */
package com.vinayrraj.flipdigit.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Flipmeter extends LinearLayout {

	private static final long FLIP_DURATION = 300;

	private int digits = 1;
	private int value;

	public Flipmeter(Context context) {
		super(context);
		show(false);
	}

	public Flipmeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		show(false);
	}

	/** The least number of digits shown; shorter numbers get leading zeros. */
	public void setNumberOfDigits(int count) {
		digits = Math.max(1, count);
		show(false);
	}

	public void setValue(int value, boolean animate) {
		this.value = value;
		show(animate);
	}

	private void show(boolean animate) {
		StringBuilder text = new StringBuilder(String.valueOf(value));
		while (text.length() < digits) {
			text.insert(0, '0');
		}
		while (getChildCount() < text.length()) {
			TextView digit = new TextView(getContext());
			digit.setGravity(Gravity.CENTER);
			digit.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
			addView(digit, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		while (getChildCount() > text.length()) {
			removeViewAt(0);
		}
		for (int i = 0; i < text.length(); i++) {
			TextView digit = (TextView) getChildAt(i);
			String shown = text.substring(i, i + 1);
			if (!shown.contentEquals(digit.getText())) {
				digit.setText(shown);
				if (animate) {
					digit.setRotationX(-90f);
					digit.animate().rotationX(0f).setDuration(FLIP_DURATION).start();
				}
			}
		}
		setContentDescription(text);
	}
}
