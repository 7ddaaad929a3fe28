package com.evdaren.qorosqloud.connect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Small helpers shared by the requests, the responses and the views: the trial account check,
 * the language, the integer form of coordinates and the static map limits.
 */
public class NetUtils {

	/**
	 * User id the server gives the trial account ("trialaccount"). Everything it would change is
	 * answered locally instead.
	 */
	private static final int TRIAL_USER_ID = 10000;

	/**
	 * Coordinates travel as whole numbers of millionths of a degree.
	 */
	private static final double COORDINATE_SCALE = 1000000.0;

	/**
	 * Largest width and height, in pixels, asked of the static map service.
	 */
	public static final int kilo = 1024;
	public static final int mega = 1024;

	/**
	 * True for the trial account's user id.
	 */
	public static boolean isSuccessCode(int userId) {
		return userId == TRIAL_USER_ID;
	}

	/**
	 * False for the calls made before a login holds a token (login, registration and account
	 * recovery, token refresh): those go without the AccessToken header.
	 */
	public static boolean isNotSkipRequest(String url) {
		if (url == null) {
			return true;
		}
		String lower = url.toLowerCase(Locale.US);
		return !(lower.contains("/account/login.ashx")
				|| lower.contains("/account/refreshtoken.ashx")
				|| lower.contains("/registration/"));
	}

	public static boolean isChineseLocale() {
		return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage());
	}

	/**
	 * Whether a date and a value are phrased date first, as in Chinese.
	 */
	public static boolean isDateFirst() {
		return isChineseLocale();
	}

	/**
	 * 121473000 gives 121.473.
	 */
	public static double fromMicroDegrees(long value) {
		return value / COORDINATE_SCALE;
	}

	/**
	 * 121.473 gives 121473000, rounded to the nearest whole number.
	 */
	public static long toMicroDegrees(double value) {
		return Math.round(value * COORDINATE_SCALE);
	}

	/**
	 * The map key from the application's meta-data "com.amap.api.v2.apikey", or "" without one.
	 */
	public static String getAppKey(Context context) {
		String key = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				key = info.metaData.getString("com.amap.api.v2.apikey");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return key == null ? "" : key;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
