package com.garvatia.livechat.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Utils {

	/** 发送前缩放图片时长边的最大像素 */
	private static final int MAX_IMG_SIZE = 800;

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Tells that there is no network; the dialog's only button just closes it.
	 */
	public static void showNetUnavailable(Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getResources().getString(ResourceUtil.getStringId(context, "livechat_tip")))
				.setMessage(context.getResources().getString(ResourceUtil.getStringId(context, "livechat_net_unavailable")))
				.setPositiveButton(context.getResources().getString(ResourceUtil.getStringId(context, "livechat_OK")),
						new EmptyDialogClickListener())
				.show();
	}

	public static void showServerUnavailable(Context context) {
		showShortToast(context, context.getResources().getString(
				ResourceUtil.getStringId(context, "livechat_server_unavailable")));
	}

	public static void showConfirmDialog(Context context, String title, String msg,
			String okText, DialogInterface.OnClickListener okListener,
			String cancelText, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).show();
	}

	/**
	 * 按比例缩小图片，使长边不超过MAX_IMG_SIZE；已经足够小的图片原样返回
	 */
	public static Bitmap zoomImg(Bitmap bm) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		int longSide = Math.max(width, height);
		if (longSide <= MAX_IMG_SIZE)
			return bm;
		float scale = ((float) MAX_IMG_SIZE) / longSide;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}
}
