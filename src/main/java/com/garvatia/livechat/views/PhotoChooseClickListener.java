package com.garvatia.livechat.views;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class PhotoChooseClickListener implements View.OnClickListener{

	final PhotoDialog dialog;
	
	PhotoChooseClickListener(final PhotoDialog dialog){this.dialog = dialog;}
	
	@Override
	public void onClick(View v) {
		Log.e("chooseBtn", "clicked");
		// Opens the gallery. The activity receives the picture through onActivityResult with
		// request code 2.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		((Activity) dialog.context).startActivityForResult(i, 2);
		dialog.dismiss();
	}

}
