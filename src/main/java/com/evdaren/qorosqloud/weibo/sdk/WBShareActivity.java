package com.evdaren.qorosqloud.weibo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's Weibo share screen. Callers start it for a result with the extras
 * "com.sina.share_txt" (text, optional), "com.sina.share_image" (path of a saved picture) and
 * "com.sina.share_other" (more text, optional); it hands them to the Weibo client and finishes
 * with no result: callers start it under request code 4097, which the main screen and my car read
 * with RESULT_OK as the car settings' or an appointment's return.
 */
public class WBShareActivity extends Activity {

	private static final String WEIBO_PACKAGE = "com.sina.weibo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent source = getIntent();
		String text = source.getStringExtra("com.sina.share_txt");
		String other = source.getStringExtra("com.sina.share_other");
		String imagePath = source.getStringExtra("com.sina.share_image");

		StringBuilder content = new StringBuilder();
		if (!TextUtils.isEmpty(text)) {
			content.append(text);
		}
		if (!TextUtils.isEmpty(other)) {
			if (content.length() > 0) {
				content.append(' ');
			}
			content.append(other);
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setPackage(WEIBO_PACKAGE);
		share.putExtra(Intent.EXTRA_TEXT, content.toString());
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			share.setType("text/plain");
		}

		if (share.resolveActivity(getPackageManager()) != null) {
			startActivity(share);
		}
		finish();
	}
}
