/*
 * Closes the hosting activity from the last activation step; getActivity() returns null once the
 * fragment is detached.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final ActivationStep3Fragment fragment;

    FinishActivityClickListener(ActivationStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
