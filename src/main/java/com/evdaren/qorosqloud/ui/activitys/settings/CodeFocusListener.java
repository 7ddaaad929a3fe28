/*
 * When its view gains focus, shows closeButton3 only if newMobileEdit holds text and hides
 * closeButton1 and closeButton2, so at most one of the three is visible. Losing focus changes
 * nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.text.TextUtils;
import android.view.View;

class CodeFocusListener implements View.OnFocusChangeListener {
    final ActivityChangeMobile activity;

    CodeFocusListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            if (!TextUtils.isEmpty(activity.newMobileEdit.getEditableText().toString()))
                activity.closeButton3.setVisibility(View.VISIBLE);
            activity.closeButton1.setVisibility(View.GONE);
            activity.closeButton2.setVisibility(View.GONE);
        }
    }
}
