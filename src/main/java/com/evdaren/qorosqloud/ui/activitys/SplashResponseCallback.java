package com.evdaren.qorosqloud.ui.activitys;

import android.text.TextUtils;
import android.widget.Toast;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.ContentResponse;
import com.evdaren.qorosqloud.ui.utils.MJavascriptInterface;

class SplashResponseCallback implements ResultCallback {
	final ActivitySplashScreen activity;
	
	SplashResponseCallback(ActivitySplashScreen activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		if (response == null) {
			activity.openMainScreen();
		} else if (response.getCode() != 0) {
			if (response.getErrorDescription() != null)
				Toast.makeText(activity, response.getErrorDescription(), Toast.LENGTH_LONG).show();
			activity.openMainScreen();
		} else {
			ContentResponse resp = (ContentResponse) response;
			if (!resp.isSuccess()) {
				activity.openMainScreen();
			} else if (!resp.hasContent()) {
				activity.openMainScreen();
			} else if (!TextUtils.isEmpty(resp.getUrl())) {
				activity.webView.loadUrl(resp.getUrl());
				
                MJavascriptInterface jsInterface = new MJavascriptInterface(activity, true);
                activity.webView.addJavascriptInterface(jsInterface,  "WebViewFunc");
			}
		}
	}
}
