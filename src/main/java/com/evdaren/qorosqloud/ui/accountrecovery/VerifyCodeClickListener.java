/*
 * Checks that the trimmed code is exactly 6 characters before sending it for verification; any
 * other length shows the vcNotNull text in hintText. Example: " 12345 " trims to 5 characters and
 * is rejected.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

import com.evdaren.qorosqloud.R;

class VerifyCodeClickListener implements View.OnClickListener {
    final ResetVerifyFragment fragment;

    VerifyCodeClickListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.codeInput.getEditableText().toString().trim().length() != 6) {
            fragment.hintText.setText(R.string.vcNotNull);
            return;
        }

        fragment.verifyCode(fragment.codeInput.getEditableText().toString().trim()).send();
    }
}
