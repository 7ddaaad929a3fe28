/*
 * Closes the recovery flow through the ActivityCannotLogin set on the ResetVerifyFragment; it is
 * bound as the next-button action in email mode.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ResetVerifyFragment fragment;

    FinishClickListener(ResetVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.finish();
    }
}
