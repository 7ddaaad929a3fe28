/*
 * Empties the new-password field of a NewPasswordFragment on click; clearing the Editable notifies
 * its text watcher the same way typing does.
 */
package com.evdaren.qorosqloud.ui.accountrecovery;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
    final NewPasswordFragment fragment;

    ClearPasswordClickListener(NewPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.passwordInput.getEditableText().clear();
    }
}
