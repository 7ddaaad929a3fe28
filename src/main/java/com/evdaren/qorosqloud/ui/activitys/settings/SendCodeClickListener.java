/*
 * Starts sending a verification code from the send button of ActivityChangeMobile, together with
 * the resend countdown.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;

import com.evdaren.qorosqloud.R;

class SendCodeClickListener implements View.OnClickListener {
    final ActivityChangeMobile activity;

    SendCodeClickListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch(view.getId())
        {
        case R.id.send_btn:
        	// The count is set and the button disabled before the first tick, so repeated taps
        	// cannot start a second countdown; the verify request goes out afterwards.
        	activity.countdownSeconds = 60;
            activity.sendButton.setEnabled(false);
            activity.handler.sendEmptyMessage(1);
            activity.buildVerifyRequest().execute();
        	break;
        }
    }
}
