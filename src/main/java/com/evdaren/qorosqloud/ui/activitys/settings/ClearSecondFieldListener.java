/*
 * On any click, empties oldPasswordEdit of ActivityChangeMobile, the field MobileFocusListener
 * checks before showing closeButton1.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;

class ClearSecondFieldListener implements View.OnClickListener {
    final ActivityChangeMobile activity;

    ClearSecondFieldListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.oldPasswordEdit.getEditableText().clear();
    }
}
