/*
 * Receives the JPush alias result requested in ActivityMain.onCreate; the body is empty, so
 * results are ignored.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {

	final ActivityMain activity;

	AliasResultCallback(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set arg2) {
	}
}
