/*
 * Switches the recovery activity to forgot-password mode 0 and records a tracking event. The
 * activity is read from CannotLoginFragment, so setActivity must have been called first.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

import com.evdaren.qorosqloud.connect.EventTracker;

class ForgotPasswordClickListener implements View.OnClickListener {
    final CannotLoginFragment fragment;

    ForgotPasswordClickListener(CannotLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.setForgotMode(0);
        EventTracker.trackEvent(fragment.getActivity(), "Forgot password");
    }
}
