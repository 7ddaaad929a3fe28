/*
 * Holds an error icon view; error must be assigned before removeError hides it.
 */
package com.garvatia.livechat.views;

import android.view.View;
import android.widget.ImageView;

public class ErrorViewHolder {

	public ImageView error;
	
	public void removeError(){
		error.setVisibility(View.GONE);
	}
}
