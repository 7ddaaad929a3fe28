/*
 * Drives the resend-button countdown of a ResetVerifyFragment. Message 1 is a one-second tick that
 * lowers the count and relabels the button, and message 2 restores the label and re-enables the
 * button.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.os.Handler;
import android.os.Message;

import com.evdaren.qorosqloud.R;

class CountdownHandler extends Handler {
    final ResetVerifyFragment fragment;

    CountdownHandler(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each tick posts the next one a second later. Starting at 60, the label shows 59, 58 and
        // so on down to 0, and the tick after reaching 0 sends message 2.
        if (msg.what == 1) {    // countdown ticker
            if (fragment.countdown <= 0) {
                fragment.countdownHandler.sendEmptyMessage(2);
                return;
            }

            fragment.countdown--;
            // getString throws IllegalStateException when the fragment is detached; the label
            // update is skipped but the tick chain keeps running.
            try {
                fragment.sendButton.setText(fragment.getString(R.string.resend_s, fragment.countdown));
            } catch (IllegalStateException ignored) {
            }
            fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000);
        } else if (msg.what == 2) {    // countdown done
            fragment.sendButton.setText(R.string.resend);
            fragment.sendButton.setEnabled(true);
        }
    }
}
