/*
 * Dialog button handler for ActivitySearch that dismisses the dialog and then finishes the
 * activity, whichever button was pressed.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.DialogInterface;

class SearchExitDialogListener implements DialogInterface.OnClickListener{
	final ActivitySearch activity;
	SearchExitDialogListener(ActivitySearch activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}

}
