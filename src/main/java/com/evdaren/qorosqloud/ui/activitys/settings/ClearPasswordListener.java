/*
 * Empties one ActivityChangePassword password field per clear button: close_btn_1 clears the old
 * field, close_btn_2 the new field and close_btn_3 the confirm field. A click from any other view
 * does nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.view.View;

import com.evdaren.qorosqloud.R;

class ClearPasswordListener implements View.OnClickListener {
    final ActivityChangePassword activity;

    ClearPasswordListener(ActivityChangePassword activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        switch(view.getId())
        {
        case R.id.close_btn_1:
            activity.oldPasswordEdit.setText("");
        	break;
        case R.id.close_btn_2:
            activity.newPasswordEdit.setText("");
        	break;
        case R.id.close_btn_3:
            activity.confirmPasswordEdit.setText("");
        	break;
        }
    }
}
