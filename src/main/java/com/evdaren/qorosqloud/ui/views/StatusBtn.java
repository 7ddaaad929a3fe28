/*
 * Wraps an icon and a progress bar inflated from a layout, and swaps between them. showLoading
 * hides and disables the icon behind a visible spinner, and showIcon restores the icon. setEnabled
 * is redirected to these two calls, so disabling the button shows the loading state rather than
 * disabling the frame. Click listeners go to the inner icon, not to the frame.
 */
package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evdaren.qorosqloud.R;

public class StatusBtn extends FrameLayout {
	private static final int IDLE = 0;
	private static final int LOADING = 1;
	private ProgressBar progressBar;
	private ImageView icon;
	private int state;
	private OnClickListener clickListener;

	public StatusBtn(Context context) {
		super(context);
		init(null);
	}

	public StatusBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public StatusBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		inflate(getContext(), R.layout.view_status_btn, this);
		icon = (ImageView) findViewById(R.id.imageView);
		// A listener set during the superclass constructor, such as one from an android:onClick
		// attribute, arrives before the icon exists. It was parked in clickListener and is applied
		// here.
		if (clickListener != null) {
			icon.setOnClickListener(clickListener);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		icon.setVisibility(View.VISIBLE);
		if (attrs != null) {
			int resId = -1;
			// Reads the standard android:src attribute, so a layout can choose the icon image. A
			// value of -1 means none was given.
			int[] attrValues = new int[] { android.R.attr.src };
			TypedArray a = getContext().obtainStyledAttributes(attrs, attrValues);
			resId = a.getResourceId(0, -1);
			a.recycle();
			if (resId != -1) {
				icon.setImageResource(resId);
			}
		}
	}

	public void showLoading() {
		progressBar.setVisibility(View.VISIBLE);
		// INVISIBLE, unlike GONE, keeps the icon's space, so the frame keeps its size while
		// loading.
		icon.setVisibility(View.INVISIBLE);
		icon.setEnabled(false);
		state = LOADING;
	}

	public void showIcon() {
		icon.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		icon.setEnabled(true);
		state = IDLE;
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			showIcon();
		} else {
			showLoading();
		}
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Before init has found the icon, the listener is stored for init to apply. After that it
		// goes straight to the icon, so the frame itself never gets it.
		if (icon == null) {
			this.clickListener = l;
		} else
			icon.setOnClickListener(l);
	}
}
