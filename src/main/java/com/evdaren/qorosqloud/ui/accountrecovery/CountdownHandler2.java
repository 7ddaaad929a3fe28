/*
 * Drives the resend button's countdown: message 1 is one tick, and message 2 ends the countdown
 * and re-enables the button.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Handler;
import android.os.Message;

import com.evdaren.qorosqloud.R;

class CountdownHandler2 extends Handler {
	final VerifyCodeFragment fragment;

	CountdownHandler2(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (fragment.countdown <= 0) {
				fragment.handler.sendEmptyMessage(2);
			} else {
				// Starting from 60, the ticks show 59 down to 0, and the tick after 0 sends
				// message 2, about 60 seconds in.
				--fragment.countdown;
				// getString throws IllegalStateException once the fragment is detached, so
				// swallowing it keeps the ticks running without a crash.
				try {
					fragment.sendButton.setText(fragment.getString(R.string.resend_s, fragment.countdown));
				} catch (IllegalStateException e) {
				}
				fragment.handler.sendEmptyMessageDelayed(1, 1000L);
			}
		} else if (msg.what == 2) {
			fragment.sendButton.setText(R.string.resend);
			fragment.sendButton.setEnabled(true);
		}
	}
}
