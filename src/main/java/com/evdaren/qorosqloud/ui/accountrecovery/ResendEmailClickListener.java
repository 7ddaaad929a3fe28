/*
 * Restarts the 60-second countdown with the send button disabled, then asks again for the reset
 * email. CountdownHandler re-enables the button once the count reaches zero, whatever the reply.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class ResendEmailClickListener implements View.OnClickListener {
    final ResetVerifyFragment fragment;

    ResendEmailClickListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.countdown = 60;
        fragment.sendButton.setEnabled(false);
        fragment.countdownHandler.sendEmptyMessage(1);

        fragment.sendEmailCode().send();
    }
}
