/*
 * Shows the survey page named by the su_url extra in a WebView with JavaScript enabled, reusing
 * the splash layout. MJavascriptInterface is exposed to page scripts as WebViewFunc. Nothing loads
 * when the extra is null or empty.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;
import com.evdaren.qorosqloud.ui.utils.MJavascriptInterface;

public class ActivitySurveyScreen extends ActivityBase {

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);
		MJavascriptInterface mji = new MJavascriptInterface(this, false);
		webView.addJavascriptInterface(mji, "WebViewFunc");
		String url = getIntent().getStringExtra("su_url");
		AppLog.logDebug(url);
		if( !TextUtils.isEmpty(url))
			webView.loadUrl(url);
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back key-down closes the screen instead of going back in the web history;
		// other events go through normal dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					finish();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
