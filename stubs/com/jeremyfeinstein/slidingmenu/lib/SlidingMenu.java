/*
 * Stand-in for SlidingMenu of the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which
 * is not served. Written from the app's callers: a menu view behind, the content above it, shown,
 * hidden and toggled, dragged open or shut as the touch mode allows, with the behind offset, shadow,
 * fade and scroll scale the app sets, and the opened and closed listeners it calls back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	/** Called once the content has slid shut; the app's copy hands over the content view. */
	public interface OnClosedListener {
		void onClosed(CustomViewAbove above);
	}

	/** Called once the menu has slid open. */
	public interface OnOpenedListener {
		void onOpened();
	}

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final FrameLayout behind;
	private final CustomViewAbove above;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnOpenedListener openedListener;
	private boolean showing;
	private float openFraction;
	private int behindOffset;
	private float behindScrollScale = 0.33f;
	private float fadeDegree = 0.33f;
	private boolean fadeEnabled = true;
	private Drawable shadow;
	private int shadowWidth;
	int touchModeAbove = TOUCHMODE_MARGIN;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new CustomViewAbove(context, this);
		addView(behind);
		addView(above);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(-1, -1));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(-1, -1));
	}

	public void showMenu() {
		setShowing(true);
	}

	public void showContent() {
		setShowing(false);
	}

	public void toggle() {
		setShowing(!showing);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		applyFraction();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		applyFraction();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		applyFraction();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		above.setOnClosedListener(listener);
	}

	/** Width the content travels: the whole width less the part of it left in view. */
	int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	float getOpenFraction() {
		return openFraction;
	}

	/** Follows a drag: the content stands at this fraction of its way open. */
	void setOpenFraction(float fraction) {
		openFraction = Math.max(0f, Math.min(1f, fraction));
		applyFraction();
	}

	/** Ends a move at open or shut; the listeners hear only of a change, after the move. */
	void setShowing(boolean show) {
		boolean changed = show != showing;
		showing = show;
		setOpenFraction(show ? 1f : 0f);
		if (!changed) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (showing && openedListener != null) {
					openedListener.onOpened();
				} else if (!showing) {
					above.notifyClosed();
				}
			}
		});
	}

	private void applyFraction() {
		int width = menuWidth();
		above.setTranslationX(openFraction * width);
		behind.setTranslationX(-(1f - openFraction) * width * behindScrollScale);
		behind.setAlpha(fadeEnabled ? 1f - fadeDegree * (1f - openFraction) : 1f);
		behind.setVisibility(openFraction > 0f ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), exactHeight);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behind.layout(0, 0, behind.getMeasuredWidth(), behind.getMeasuredHeight());
		above.layout(0, 0, above.getMeasuredWidth(), above.getMeasuredHeight());
		applyFraction();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int edge = (int) above.getTranslationX();
		if (shadow != null && shadowWidth > 0 && edge > 0) {
			shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			shadow.draw(canvas);
		}
	}
}
