/*
 * Dialog click listener that ignores every click, for buttons needing no extra action.
 */
package com.garvatia.livechat.utils;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing to do
	}

}
