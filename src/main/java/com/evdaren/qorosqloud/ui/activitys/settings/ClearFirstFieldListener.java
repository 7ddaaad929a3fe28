/*
 * Empties the oldMobileEdit field of ActivityChangeMobile on any click, whatever view was tapped.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;

class ClearFirstFieldListener implements View.OnClickListener {
    final ActivityChangeMobile activity;

    ClearFirstFieldListener(ActivityChangeMobile activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Clears the field's Editable in place rather than setting new text.
        activity.oldMobileEdit.getEditableText().clear();
    }
}
