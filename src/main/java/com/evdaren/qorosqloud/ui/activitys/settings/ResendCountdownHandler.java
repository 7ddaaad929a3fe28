/*
 * Runs the resend countdown on the send button of ActivityChangeMobile through activity.handler.
 * Message 1 is a one-second tick; message 2 restores the resend text and enables the button again.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.os.Handler;
import android.os.Message;

import com.evdaren.qorosqloud.R;

class ResendCountdownHandler extends Handler {
    final ActivityChangeMobile activity;

    ResendCountdownHandler(ActivityChangeMobile activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            // Starting from 60, the first tick shows 59, the tick that shows 0 comes 59 seconds
            // later, and one second after that message 2 ends the countdown.
            if (activity.countdownSeconds <= 0) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.countdownSeconds--;
                activity.sendButton.setText(activity.getString(R.string.resend_s, new Object[] { Integer.valueOf(activity.countdownSeconds) }));
                // Each tick schedules the next, so a single message 1 keeps the chain going until
                // the count reaches zero.
                activity.handler.sendEmptyMessageDelayed(1, 1000L);
            }
        } else if (message.what == 2) {
            activity.sendButton.setText(activity.getString(R.string.resend));
            activity.sendButton.setEnabled(true);
        }
    }
}
