package com.evdaren.qorosqloud.ui.views;

/**
 * Receives a refresh request along with the NLPullRefreshView that raised it.
 */
public interface OnRefreshListener {

	public void onRefresh(NLPullRefreshView view);
}
