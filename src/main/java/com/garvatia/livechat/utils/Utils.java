package com.garvatia.livechat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Network check, notices and the photo scaling used by the live chat screens. Texts are looked up
 * by name, as everywhere in live chat.
 */
public class Utils {

	/**
	 * Longest side, in pixels, of a photo sent in the chat.
	 */
	private static final int MAX_PHOTO_SIDE = 1024;

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showConfirmDialog(Context context, String title, String message,
			String okText, DialogInterface.OnClickListener okListener,
			String cancelText, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener)
				.show();
	}

	public static void showNetUnavailable(Context context) {
		showNotice(context, "livechat_network_unavailable");
	}

	public static void showServerUnavailable(Context context) {
		showNotice(context, "livechat_server_unavailable");
	}

	private static void showNotice(Context context, String messageName) {
		new AlertDialog.Builder(context)
				.setTitle(ResourceUtil.getStringId(context, "livechat_tip"))
				.setMessage(ResourceUtil.getStringId(context, messageName))
				.setPositiveButton(ResourceUtil.getStringId(context, "livechat_OK"), new EmptyDialogClickListener())
				.show();
	}

	/**
	 * The bitmap scaled down, keeping its proportions, so that its longer side is at most
	 * MAX_PHOTO_SIDE; a smaller bitmap is returned as is.
	 */
	public static Bitmap zoomImg(Bitmap bitmap) {
		int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longSide <= MAX_PHOTO_SIDE) {
			return bitmap;
		}
		float scale = (float) MAX_PHOTO_SIDE / longSide;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
