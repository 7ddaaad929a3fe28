/*
 * When its view gains focus, shows closeButton1 only if oldPasswordEdit holds text and hides
 * closeButton2 and closeButton3. Losing focus changes nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.text.TextUtils;
import android.view.View;

class MobileFocusListener implements View.OnFocusChangeListener {
    final ActivityChangeMobile activity;

    MobileFocusListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            if (!TextUtils.isEmpty(activity.oldPasswordEdit.getEditableText().toString()))
                activity.closeButton1.setVisibility(View.VISIBLE);
            activity.closeButton2.setVisibility(View.GONE);
            activity.closeButton3.setVisibility(View.GONE);
        }
    }
}
