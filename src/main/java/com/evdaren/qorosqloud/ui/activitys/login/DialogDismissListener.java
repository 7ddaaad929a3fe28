/*
 * Dialog button handler that closes its dialog whichever button was pressed.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.content.DialogInterface;

// 对话框消失按钮
class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final ActivityLogin activity;
	
	DialogDismissListener(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
