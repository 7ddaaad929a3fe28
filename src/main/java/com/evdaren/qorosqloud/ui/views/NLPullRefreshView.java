package com.evdaren.qorosqloud.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-down-to-refresh container. Its content is the child given in the layout (a list); a header
 * of headerHeight pixels sits above it, out of sight. Pulling the content down while it is at its
 * top reveals the header; releasing it past the header's height starts a refresh and calls the
 * OnRefreshListener, and finishRefresh hides the header again.
 */
public class NLPullRefreshView extends ViewGroup {

	private PullState state = PullState.NORMAL;
	private OnRefreshListener refreshListener;
	private final FrameLayout header;
	private final ProgressBar progress;
	private final int headerHeight;
	private final int touchSlop;
	private float downY;
	private float lastY;

	public NLPullRefreshView(Context context) {
		this(context, null);
	}

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new FrameLayout(context);
		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setVisibility(View.INVISIBLE);
		header.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** Ends a running refresh: the header scrolls out of sight again. */
	public void finishRefresh() {
		state = PullState.NORMAL;
		progress.setVisibility(View.INVISIBLE);
		scrollTo(0, 0);
	}

	private View getContent() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		header.layout(0, -headerHeight, width, 0);
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).layout(0, 0, width, b - t);
		}
	}

	private boolean contentAtTop() {
		View content = getContent();
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == PullState.REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				break;
			case MotionEvent.ACTION_MOVE:
				if (ev.getY() - downY > touchSlop && contentAtTop()) {
					state = PullState.DRAGGING;
					lastY = ev.getY();
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == PullState.REFRESHING) {
			return true;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// reached when no child took the touch, e.g. an empty list
				downY = ev.getY();
				lastY = downY;
				return true;
			case MotionEvent.ACTION_MOVE:
				lastY = ev.getY();
				if (state == PullState.NORMAL) {
					if (lastY - downY > touchSlop && contentAtTop()) {
						state = PullState.DRAGGING;
					} else {
						return true;
					}
				}
				// the content follows the finger at half speed
				int pull = (int) Math.max(0, (lastY - downY) / 2);
				scrollTo(0, -pull);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state != PullState.DRAGGING) {
					return true;
				}
				if (-getScrollY() >= headerHeight) {
					state = PullState.REFRESHING;
					scrollTo(0, -headerHeight);
					progress.setVisibility(View.VISIBLE);
					if (refreshListener != null) {
						refreshListener.onRefresh(this);
					} else {
						finishRefresh();
					}
				} else {
					finishRefresh();
				}
				return true;
		}
		return true;
	}
}
