/*
 * When the captcha field gains focus, hides both clear buttons and slides the shared highlight
 * view from its current Y to the captcha row's Y over 300 ms. On an Android version that AppUtils
 * reports as old, the highlight does not move.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

// 验证码编辑框获取焦点
class ClearFocusAnimationListener implements View.OnFocusChangeListener {
	
	final ActivityLogin activity;
	
	ClearFocusAnimationListener(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.userNameDelView.setVisibility(View.INVISIBLE);
			activity.passwordDelView.setVisibility(View.INVISIBLE);
			if (!AppUtils.isOldAndroid()) {
				ObjectAnimator oa = ObjectAnimator.ofFloat(activity.highlightView,
						"translationY", activity.highlightView.getY(),
						activity.captchaRow.getY());
				oa.setDuration(300);
				oa.setInterpolator(new AccelerateDecelerateInterpolator());
				oa.start();
			} 
		}
	}

	
	
}
