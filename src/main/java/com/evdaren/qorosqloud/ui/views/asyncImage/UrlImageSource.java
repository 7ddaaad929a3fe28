package com.evdaren.qorosqloud.ui.views.asyncImage;

/**
 * An ImageRequest for an image address given as is.
 */
public class UrlImageSource extends ImageRequest {

	public UrlImageSource(String url) {
		super(url);
	}
}
