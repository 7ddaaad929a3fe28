/*
 * Shows a banner with error text inside a given parent, at index 0 by default. show adds the view
 * and fades it in. hide fades it out, and ErrorTipAnimationListener removes the view once the fade
 * ends. The shown flag guards both calls: show does nothing while the banner is present, and hide
 * does nothing after it has been removed. Tapping the body opens the system settings screen, and
 * the close button hides the banner.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

public class ErrorTipView implements View.OnClickListener {
	private final String tag = "ErrorTopTripView";
	ViewGroup parent;
	boolean shown;
	View view;
	private View itemLayout;
	private Context context;
	private Button closeButton;
	private TextView errorText;
	private Animation fadeInAnim, fadeOutAnim;

	public ErrorTipView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.view_connect_internet_failed, null);
		view.setTag(tag);
		initViews();
		fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.fade_out);
		fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
	}

	private void initViews() {
		itemLayout = view.findViewById(R.id.item_layout);
		closeButton = (Button) view.findViewById(R.id.close_info);
		errorText = (TextView) view.findViewById(R.id.error_info);
		closeButton.setOnClickListener(this);
		itemLayout.setOnClickListener(this);
	}

	private void openSettings() {
		context.startActivity(new Intent(Settings.ACTION_SETTINGS));
	}

	public void hide() {
		if (shown) {
			fadeOutAnim.setAnimationListener(new ErrorTipAnimationListener(
					this));
			view.startAnimation(fadeOutAnim);
		}
	}

	/**
	 * Replaces this class as the body's click handler, so body taps no longer reach onClick and no
	 * longer open settings.
	 */
	public void setItemClickListener(View.OnClickListener listener) {
		itemLayout.setOnClickListener(listener);
	}

	public void show(ViewGroup parent) {
		show(parent, 0);
	}

	public void show(ViewGroup parent, int index) {
		if (!shown) {
			this.parent = parent;
			// The index is used only when the parent already has children. With no children, the
			// view is simply appended.
			if (this.parent.getChildCount() > 0)
				this.parent.addView(view, index);
			else
				this.parent.addView(view);
			view.startAnimation(fadeInAnim);
			shown = true;
		}
	}

	public void setErrorInfo(String info) {
		errorText.setText(info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_layout:
			openSettings();
			break;
		case R.id.close_info:
			hide();
			break;
		}
	}
}
