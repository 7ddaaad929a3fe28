/*
 * Starts the camera with an image-capture intent under request code 1, which the hosting Activity
 * receives its result with, then closes the dialog.
 */
package com.garvatia.livechat.views;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

class PhotoTakeClickListener implements View.OnClickListener{

	final PhotoDialog dialog;
	
	PhotoTakeClickListener(final PhotoDialog dialog){this.dialog = dialog;};
	
	@Override
	public void onClick(View v) {
		Log.e("takeBtn", "clicked");
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		((Activity) dialog.context).startActivityForResult(i, 1);
		dialog.dismiss();
	}

}
