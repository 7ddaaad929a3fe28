package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the fragment's remark in step with the text typed, so onResume can restore it.
 */
class RemarkTextWatcher implements TextWatcher {

    final AcuteIssueFragment fragment;

    RemarkTextWatcher(AcuteIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.remark = s.toString();
    }
}
