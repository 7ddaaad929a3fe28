/*
 * Splash screen that requests the content defined for the splashscreen location on the app
 * platform, in Chinese or English depending on the device locale. The content is shown in a
 * transparent WebView with JavaScript enabled. SplashResponseCallback receives the result, and
 * openMainScreen moves on to ActivityMain and removes the splash from the back stack.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.ContentDefinedRequest;
import com.evdaren.qorosqloud.ui.activitys.main.ActivityMain;

public class ActivitySplashScreen extends ActivityBase {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(0);

		ContentDefinedRequest request = new ContentDefinedRequest(this);
		String lang = NetUtils.isChineseLocale() ? "cn" : "en";
		request.setLanguage(lang);
		request.setLocationPk("splashscreen");
		request.setPlatform("app");
		request.setResultCallback(new SplashResponseCallback(this));
		request.send();

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back key-down finishes the screen. Every other key event returns false
		// without reaching the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					finish();
					return true;
				}
			}
		}
		return false;
	}

	public void openMainScreen() {
		Intent mainIntent = new Intent(this, ActivityMain.class);
		startActivity(mainIntent);
		finish();
	}

}
