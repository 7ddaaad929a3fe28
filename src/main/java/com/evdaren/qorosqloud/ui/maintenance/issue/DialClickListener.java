/*
 * Opens the phone dialer filled in with the trimmed number from the phone text; an empty number
 * does nothing. ACTION_DIAL only shows the number and does not place the call.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class DialClickListener implements View.OnClickListener{
	
	final ChooseDealerFragment2 host;

	DialClickListener(ChooseDealerFragment2 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		String phone = host.phoneText.getText().toString();
		if (!TextUtils.isEmpty(phone)) {
			Uri uri = Uri.parse("tel:" + phone.trim());
			// 通过Intent拨打电话
			Intent intent = new Intent("android.intent.action.DIAL", uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			host.startActivity(intent);
		}
	}

}
