package com.evdaren.qorosqloud.ui.views;

/**
 * Handles state transition in response to pull down refresh
 */
public abstract class PullRefreshState {
	private static final int NORMAL = 0;
	private static final int DRAGGING = 1;
	private static final int DRAGGING_CANCEL = 2;
	private static final int DRAGGING_CONFIRM = 3;
	private static final int REFRESHING = 4;
	/**
	 * Flow: NORMAL, DRAGGING, DRAGGING_CANCEL (released), DRAGGING_CONFIRM, REFRESHING, then back
	 * to NORMAL.
	 */
	private int state;

	/** Hook method that is called when refreshing begins. */
	public abstract void onRefreshing();

	/**
	 * Hook method that is called when drag gesture moves.
	 * 
	 */
	public abstract void onScroll(int height);

	/** Hook method that is called when drag gesture starts. */
	public abstract void onDragStart();

	/**
	 * Start gesture drag.
	 * 
	 * @param height
	 *            drag position
	 */
	public void startDrag(int height) {
		// Only NORMAL or a released drag starts a new drag. onScroll fires in every state.
		if (state == NORMAL) {
			state = DRAGGING;
			onDragStart();
		} else if (state == DRAGGING_CANCEL) {
			state = DRAGGING;
			onDragStart();
		}
		onScroll(height);
	}

	/** Hook method called when the drag gesture is released. */
	public abstract void onReleased();

	/**
	 * Release drag gesture.
	 * 
	 * @param height
	 *            release height
	 */
	public void release(int height) {
		// DRAGGING_CANCEL marks a released drag here, and finishDrag later confirms it.
		if (state == DRAGGING) {
			state = DRAGGING_CANCEL;
			onReleased();
		}
		onScroll(height);
	}

	/** hook method called to reset states to normal */
	public abstract void onReset();

	/** Hook method called when drag gesture cancelled. */
	public abstract void onCancel();

	/**
	 * Confirm drag action.
	 * 
	 */
	public abstract void onConfirm();

	public abstract int getPullHeight();

	public abstract void onPullChange();

	public abstract void onFinish();

	/** Ends a drag: confirms a released drag or cancels an unreleased one. */
	public void finishDrag() {
		// In other states this does nothing.
		if (state == DRAGGING_CANCEL) {
			state = DRAGGING_CONFIRM;
			onConfirm();
		} else if (state == DRAGGING) {
			state = NORMAL;
			onCancel();
		}
	}

	/** Starts refreshing after a confirmed drag. */
	public void startRefresh() {
		// Refreshing begins only after a confirmed drag, so repeated calls fire onRefreshing once.
		if (state == DRAGGING_CONFIRM) {
			state = REFRESHING;
			onRefreshing();
		}
	}

	/** Completes a refresh and resets to normal. */
	public void finishRefresh() {
		// In the drag states this does nothing.
		if (state == REFRESHING) {
			state = NORMAL;
			onReset();
		} else if (state == NORMAL) {
			// reset even when no refresh was running
			onReset();
		}
	}

}
