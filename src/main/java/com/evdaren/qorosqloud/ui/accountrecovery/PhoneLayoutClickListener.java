/*
 * Starts the phone reset path. It disables both choice rows so that neither can start a second
 * request until SendPhoneCodeCallback re-enables them, then sends the mobile request.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class PhoneLayoutClickListener implements View.OnClickListener {
    final ResetWayFragment fragment;

    PhoneLayoutClickListener(ResetWayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.phoneLayout.setEnabled(false);
        fragment.emailLayout.setEnabled(false);
        fragment.phoneResetRequest().send();
    }
}
