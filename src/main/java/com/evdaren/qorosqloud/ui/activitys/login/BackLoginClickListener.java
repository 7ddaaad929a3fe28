/*
 * Click handler that closes ActivityCannotLogin through its finish override, which plays the exit
 * slide animation.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.view.View;

class BackLoginClickListener implements View.OnClickListener{
	final ActivityCannotLogin login;
	
	BackLoginClickListener(ActivityCannotLogin log)
	{
		login = log;
	}
	
	@Override
	public void onClick(View view) {
		login.finish();
	}
}
