package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageRequest;

/**
 * Takes the first string of a response as an image address and loads it into the given image
 * loader for the badge detail activity. A BadgeShareImageTask built with the same index and loader
 * is passed to the load call.
 */
class BadgeImageLoadCallback implements ResponseListener
{
	final ActivityBadgetDetailInfo activity;
	private final ImageLoader imageView;
	private final int index;

	BadgeImageLoadCallback(ActivityBadgetDetailInfo activity, ImageLoader imageView, int index)
	{
		this.activity = activity;
		this.imageView = imageView;
		this.index = index;
	}

	@Override
	public void onResponse(String args[])
	{
		// A null or empty array or an empty first string returns without loading anything.
		if (args == null || args.length == 0 || TextUtils.isEmpty(args[0]))
		{
			return;
		}
		ImageRequest request = new ImageRequest(args[0]);
		imageView.load(activity, request, new BadgeShareImageTask(this, index, imageView));
	}
}
