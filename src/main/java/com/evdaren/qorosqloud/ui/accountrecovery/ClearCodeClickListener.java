/*
 * Empties the verification-code input of a ResetVerifyFragment when its clear icon is tapped.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class ClearCodeClickListener implements View.OnClickListener {
    final ResetVerifyFragment fragment;

    ClearCodeClickListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // codeInput is assigned only in phone mode, which is also the only mode where this
        // listener is wired.
        fragment.codeInput.getEditableText().clear();
    }
}
