package com.evdaren.qorosqloud.ui.views;

import android.view.View;

/**
 * Notified when a child view is attached or detached.
 */
public interface OnViewStateListener {
	void onViewAttached(View child);
	void onViewDetached(View child);
}
