/*
 * Pixel helpers for views: unit conversion, text height measurement and drawing a square share
 * image with an icon.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.evdaren.qorosqloud.R;

public class UiUtils {
	public static int toPixels(int unit, float value) {
		// Uses the system display metrics rather than an activity's, and truncates the result
		// toward zero.
		return (int)TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
	}
	
	public static int getTextHeight(String text, Paint paint) {
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
    	// Adds the bounds' bottom, the part below the baseline, to their height: bounds from top
    	// -20 to bottom 5 give 25 + 5 = 30.
    	return rect.height() + rect.bottom;
	}
	
	public static Bitmap createShareImage(Activity activity, int resId) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		// The image is a square as wide as the screen minus share_image_padding on each side.
		int containerWidth = screenWidth - activity.getResources().getDimensionPixelSize(R.dimen.share_image_padding) * 2;
		
		Bitmap outBitmap = Bitmap.createBitmap(containerWidth, containerWidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		canvas.drawColor(activity.getResources().getColor(R.color.gainsboro));

		Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), resId);
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.list_padding);
		// The icon is drawn at its decoded size over the gainsboro fill, inset by list_padding
		// from the top-left corner.
		canvas.drawBitmap(icon, padding, padding, null);
		return outBitmap;
	}
}
