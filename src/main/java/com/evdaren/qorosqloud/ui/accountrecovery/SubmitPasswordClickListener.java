/*
 * Submits the new password. If validateInputs fails it has already shown the problem and the click
 * stops; otherwise the trimmed password is sent with execute().
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class SubmitPasswordClickListener implements View.OnClickListener {
    final NewPasswordFragment fragment;

    SubmitPasswordClickListener(NewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.validateInputs()) {
            return;
        }

        fragment.resetPassword(fragment.passwordInput.getEditableText().toString().trim()).execute();
    }
}
