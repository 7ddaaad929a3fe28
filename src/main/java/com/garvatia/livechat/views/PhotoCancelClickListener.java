/*
 * Cancel-button listener for PhotoDialog that logs the click at error level and closes the dialog.
 */
package com.garvatia.livechat.views;

import android.util.Log;
import android.view.View;

class PhotoCancelClickListener implements View.OnClickListener{

	final PhotoDialog dialog;
	
	PhotoCancelClickListener(final PhotoDialog dialog){ this.dialog = dialog; }
	
	@Override
	public void onClick(View v) {
		Log.e("navbtn", "clicked");
		dialog.dismiss();
	}

}
