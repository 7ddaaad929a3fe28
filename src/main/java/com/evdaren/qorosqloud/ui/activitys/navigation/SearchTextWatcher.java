package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ActivitySearch keeps one of these but its keyword comes from the intent and no field takes it,
 * so text changes have nothing to do here.
 */
class SearchTextWatcher implements TextWatcher {

    final ActivitySearch searchActivity;

    SearchTextWatcher(ActivitySearch searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
