package com.evdaren.qorosqloud.ui.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

	/**
	 * Narrower than 360 dp, the screens take their small-text layouts. Uses the system display
	 * metrics rather than those of a Context, like UiUtils.toPixels.
	 */
	public static boolean isSmallScreen() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels) / dm.density < 360;
	}
}
