package com.evdaren.qorosqloud.ui.views.asyncImage;

import java.util.HashSet;
import java.util.Set;

/**
 * The address of one image for an ImageLoader. clearCache marks an address whose image changes on
 * the server (maps, captchas): its next load skips the cached copy and fetches it again.
 */
public class ImageRequest {

	private static final Set<String> staleUrls = new HashSet<String>();

	private final String url;

	public ImageRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public static void clearCache(String url) {
		synchronized (staleUrls) {
			staleUrls.add(url);
		}
		ImageLoader.forget(url);
	}

	/**
	 * True once for an address given to clearCache since its last load.
	 */
	static boolean takeStale(String url) {
		synchronized (staleUrls) {
			return staleUrls.remove(url);
		}
	}
}
