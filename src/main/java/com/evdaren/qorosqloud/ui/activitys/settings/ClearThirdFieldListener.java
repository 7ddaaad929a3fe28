/*
 * On any click, empties newMobileEdit of ActivityChangeMobile, the field CodeFocusListener checks
 * before showing closeButton3.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;

class ClearThirdFieldListener implements View.OnClickListener {
    final ActivityChangeMobile activity;

    ClearThirdFieldListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.newMobileEdit.getEditableText().clear();
    }
}
