/*
 * Holds one detail row's views and loads remote images into them through AppUtils with the owning
 * adapter's context; the image fields must be assigned before loadIcon or loadProgressImage is
 * called.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.widget.TextView;

import com.evdaren.qorosqloud.ui.utils.AppUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

class BadgeDetailHolder {
	
	AsyncImageViewReload iconImage;
	TextView nameText;
	
	AsyncImageViewReload progressImage;
	final BadgeDetailAdapter adapter;

	BadgeDetailHolder(BadgeDetailAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void loadIcon(String url){
		AppUtils.loadImage(adapter.context, url, iconImage);
	}
	public void loadProgressImage(String url){
		AppUtils.loadImage(adapter.context, url, progressImage);
	}
}
