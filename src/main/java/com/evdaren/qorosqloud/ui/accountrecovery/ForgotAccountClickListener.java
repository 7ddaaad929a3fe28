/*
 * Switches the recovery activity to forgot-account mode 1 and records a tracking event. The
 * activity is read from CannotLoginFragment, so setActivity must have been called first.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

import com.evdaren.qorosqloud.connect.EventTracker;

class ForgotAccountClickListener implements View.OnClickListener {
    final CannotLoginFragment fragment;

    ForgotAccountClickListener(CannotLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.setForgotMode(1);
        EventTracker.trackEvent(fragment.getActivity(), "Forgot account");
    }
}
