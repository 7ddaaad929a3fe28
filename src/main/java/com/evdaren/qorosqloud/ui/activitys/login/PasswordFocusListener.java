/*
 * When the password field gains focus, shows its clear button only if the field has text and hides
 * the user-name clear button. It then slides the highlight view from its current Y to the password
 * row over 300 ms, unless AppUtils reports an old Android version. Losing focus changes nothing.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

// 密码编辑框获取焦点
class PasswordFocusListener implements View.OnFocusChangeListener {
	
	final ActivityLogin activity;
	
	PasswordFocusListener(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (TextUtils.isEmpty(activity.passwordEdit.getEditableText().toString())) {
				activity.passwordDelView.setVisibility(View.INVISIBLE);
			} else {
				activity.passwordDelView.setVisibility(View.VISIBLE);
			}
			// Hiding the other field's clear button means only the focused field can show one;
			// GONE also takes that view out of the layout.
			activity.userNameDelView.setVisibility(View.GONE);
			if (!AppUtils.isOldAndroid()) {
				ObjectAnimator oa = ObjectAnimator.ofFloat(activity.highlightView,
						"translationY", activity.highlightView.getY(),
						activity.passwordRow.getY());
				oa.setDuration(300);
				oa.setInterpolator(new AccelerateDecelerateInterpolator());
				oa.start();
			}
		}
		
	}

}
