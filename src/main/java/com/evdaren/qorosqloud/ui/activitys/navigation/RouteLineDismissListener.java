/*
 * Dialog button handler for ActivityRouateLine that dismisses the dialog on any button press and
 * does nothing else.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.DialogInterface;

class RouteLineDismissListener implements DialogInterface.OnClickListener{
	final ActivityRouateLine activity;
	RouteLineDismissListener(ActivityRouateLine activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
