/*
 * When its view gains focus, shows closeButton2 only if oldMobileEdit holds text and hides
 * closeButton1 and closeButton3. Losing focus changes nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.text.TextUtils;
import android.view.View;

class NewMobileFocusListener implements View.OnFocusChangeListener {
    final ActivityChangeMobile activity;

    NewMobileFocusListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            if (!TextUtils.isEmpty(activity.oldMobileEdit.getEditableText().toString()))
                activity.closeButton2.setVisibility(View.VISIBLE);
            activity.closeButton1.setVisibility(View.GONE);
            activity.closeButton3.setVisibility(View.GONE);
        }
    }
}
