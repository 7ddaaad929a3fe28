/*
 * Static UI helpers with no state of their own, so they can be called in any order. They cover
 * image scale and dp-to-pixel math, mapping between gender codes and strings, and loading a bitmap
 * upright from its EXIF orientation. They also format dates, including a coarse "updated N units
 * ago" label. Remote image loads start through ImageRequest, and the callback classes finish them
 * into AsyncImageViewReload views. Other helpers clip a bitmap to a path on a canvas and check the
 * platform version and the hardware menu key.
 */
package com.evdaren.qorosqloud.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ImageRequest;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class AppUtils {
	/**
	 * Returns the factor that fits the original into the target box keeping its aspect ratio,
	 * capped at 1 so images only shrink; e.g. 2000x1000 into 500x500 gives 0.25 wide and 0.5 high,
	 * so 0.25.
	 */
	public static double calcScale(final int originalWidth, final int originalHeight, final int targetWidth, final int targetHeight) {
		final double widthScale = (double)targetWidth/originalWidth;
		final double heightScale = (double)targetHeight/originalHeight;
		final double result = (widthScale >= 1 && heightScale >= 1) ? 1.0 : Math.min(heightScale, widthScale);
		return result;
	}
	
	public static int scaleToInt(float scale, final int size) {
		return (int)(scale * size);
	}
	
	/**
	 * Code 1 maps to the male string and every other value to the other string, matching
	 * parseGender's 1/0 codes.
	 */
	public static int genderToStringRes(final int gender) {
		if (gender == 1) {
			return R.string.male;
		} else {
			return R.string.famale;
		}
	}

	public static int dpToPx(Context context, float dp) {
		 float scale = context.getResources().getDisplayMetrics().density;
		 // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 3dp at
		 // density 1.5 is 4.5, becomes 5.0 and yields 5.
		 return (int)(dp * scale + 0.5f);
	}
	
	public static int parseGender(String genderStr, Context context) {
		int gender;
		// Only an exact match with the localized male string gives 1, anything else 0; genderStr
		// must not be null since equals is called on it.
		if (genderStr.equals(context.getResources().getString(R.string.male))) {
			gender = 1;
		} else {
			gender = 0;
		}
		return gender;
	}
	
	/**
	 * Load the bitmap from the given path and rotate it according to its EXIF orientation.
	 * 
	 * @param filePath
	 * @return Bitmap, or null if the file could not be decoded
	 */
	public static Bitmap loadRotatedBitmap(String filePath) {
		Bitmap bm = BitmapFactory.decodeFile(filePath);
		ExifInterface exif = null;
		try {
			// A failure to read EXIF is swallowed, leaving exif null so the bitmap is returned
			// unrotated.
			exif = new ExifInterface(filePath);
		} catch (IOException e) {
		}

		int degree = 0;

		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if (ori != -1) {
				// Only the three pure rotations set degree; any other orientation value, mirrored
				// ones included, leaves 0.
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}

		}

		if (degree == 90 || degree == 180 || degree == 270) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			if (bm != null) {
				// A null decode result skips the rotation, so null is returned.
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
			}
		}
		return bm;
	}
	
	public static String formatDate(long timestamp, String fmt) {
		Date date = new Date(timestamp);
		SimpleDateFormat formater = new SimpleDateFormat(fmt);
		return formater.format(date);
	}
	
	public static String formatUpdateTime(Context context, long lastTimestamp) {
		String updateTimeStr;
		if (lastTimestamp == 0L) {
			updateTimeStr = context.getString(R.string.never_update);
		} else {
			// The elapsed milliseconds are stored as a GMT time since the epoch, so the fields
			// read as a duration: years over 1970, the zero-based month, day of month minus 1,
			// then hours and minutes.
			Calendar updateTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			updateTime.setTimeInMillis(System.currentTimeMillis() - lastTimestamp);
			// Only the largest non-zero unit is shown; e.g. 45 days lands on February 15, 1970, so
			// MONTH is 1 and the label says 1 month, while 3 hours 20 minutes shows 3 hours.
			if (updateTime.get(Calendar.YEAR) - 1970 != 0) {
				updateTimeStr = String.format(context.getString(R.string.update_time), (updateTime.get(Calendar.YEAR) - 1970) + context.getString(R.string.year));
			} else if (updateTime.get(Calendar.MONTH) != 0) {
				updateTimeStr = String.format(context.getString(R.string.update_time), updateTime.get(Calendar.MONTH) + context.getString(R.string.month));
			} else if (updateTime.get(Calendar.DAY_OF_MONTH) != 1) {
				updateTimeStr = String.format(context.getString(R.string.update_time), (updateTime.get(Calendar.DAY_OF_MONTH) - 1) + context.getString(R.string.day));
			} else if (updateTime.get(Calendar.HOUR_OF_DAY) != 0) {
				updateTimeStr = String.format(context.getString(R.string.update_time), updateTime.get(Calendar.HOUR_OF_DAY) + context.getString(R.string.hour));
			} else if (updateTime.get(Calendar.MINUTE) != 0) {
				updateTimeStr = String.format(context.getString(R.string.update_time), updateTime.get(Calendar.MINUTE) + context.getString(R.string.minute));
			} else {
				updateTimeStr = context.getString(R.string.just_now);
			}
		}
		return updateTimeStr;
	}
	
	public static Date parseDate(String dateString, String fmt) {
		Date date = null;
    	try {
    		SimpleDateFormat formater = new SimpleDateFormat(fmt);
			// On a parse failure the trace is printed and null is returned, so callers must check
			// for null.
			date = formater.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return date;
	}
	
	public static void loadImage(Context context, String url, AsyncImageViewReload imageView) {
		// A null or empty url starts no request and leaves the view unchanged.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageRequest imageRequest = new ImageRequest(context, url);
		imageRequest.setCallback(new AsyncImageLoadCallback(imageView));
		imageRequest.load();
	}
	
	public static void loadImageSized(Context context, String url, AsyncImageViewReload imageView, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		ImageRequest imageRequest = new ImageRequest(context, url);
		imageRequest.setWidth(width);
		imageRequest.setHeight(height);
		imageRequest.setCallback(new SizedAsyncImageLoadCallback(imageView));
		imageRequest.load();
	}
	
	public static void drawBitmapWithPath(Canvas canvas, Path path, Bitmap bitmapSrc, float left, float top) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// Drawing into an offscreen layer the size of the canvas makes SRC_IN combine only with
		// the path drawn here, not with what the canvas already holds.
		int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawPath(path, paint);
		// SRC_IN keeps bitmap pixels only where the path was filled, so the bitmap appears clipped
		// to the path once the layer is restored.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmapSrc, left, top, paint);
		canvas.restoreToCount(sc);
	}
	
	public static boolean isOldAndroid() {
		return Build.VERSION.SDK_INT < 14;
	}
	
	public static boolean hasHardwareMenuKey(Context context) {
		// hasPermanentMenuKey exists only from API level 14, so older versions report false
		// without calling it.
		if (isOldAndroid()) {
			return false;
		}
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}
}
