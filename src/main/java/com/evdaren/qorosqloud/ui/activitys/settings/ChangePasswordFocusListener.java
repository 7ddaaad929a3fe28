/*
 * Shows or hides the clear button beside each of the three password fields as focus moves. Gaining
 * focus shows it only when the field already has text, and losing focus always hides it. Fields
 * and buttons pair by position: old with closeButton1, new with closeButton2, and confirm with
 * closeButton3.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.text.TextUtils;
import android.view.View;

import com.evdaren.qorosqloud.R;

class ChangePasswordFocusListener implements View.OnFocusChangeListener {
    final ActivityChangePassword activity;

    ChangePasswordFocusListener(ActivityChangePassword activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean focus) {
        // Views with any other id are ignored.
        switch(view.getId())
        {
        case R.id.old_password:
            // Gaining focus on an empty field leaves the button's visibility unchanged.
            if (focus) {
                if(!TextUtils.isEmpty(activity.oldPasswordEdit.getEditableText().toString())) {
                    activity.closeButton1.setVisibility(View.VISIBLE);
                }
            } else {
                activity.closeButton1.setVisibility(View.GONE);
            }
        	break;
        case R.id.new_password:
            if (focus) {
                if(!TextUtils.isEmpty(activity.newPasswordEdit.getEditableText().toString())) {
                    activity.closeButton2.setVisibility(View.VISIBLE);
                }
            } else {
                activity.closeButton2.setVisibility(View.GONE);
            }
        	break;
        case R.id.confirm_password:
            if (focus) {
                if(!TextUtils.isEmpty(activity.confirmPasswordEdit.getEditableText().toString())) {
                    activity.closeButton3.setVisibility(View.VISIBLE);
                }
            } else {
                activity.closeButton3.setVisibility(View.GONE);
            }
        	break;
        }
    }
}
