/*
 * Empties the confirm-password field of a NewPasswordFragment on click; clearing the Editable
 * notifies the field's text watcher the same way typing does.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class ClearConfirmClickListener implements View.OnClickListener {
    final NewPasswordFragment fragment;

    ClearConfirmClickListener(NewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.confirmInput.getEditableText().clear();
    }
}
