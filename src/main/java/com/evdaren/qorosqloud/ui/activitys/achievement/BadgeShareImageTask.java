/*
 * Builds the badge share picture once the badge icon has loaded. It checks external storage, draws
 * the badge name and the loaded icon onto a base share bitmap, and writes the result as a PNG to
 * the app's external files directory. It then opens the share dialog. All state lives on the
 * activity reached through activity.activity: shareImageFile, shareBitmap and badge are read or
 * set there, and the share button is enabled again after a drawing attempt.
 */
package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.ui.utils.StorageUtils;
import com.evdaren.qorosqloud.ui.utils.UiUtils;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageTask;
import com.evdaren.qorosqloud.ui.views.asyncImage.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BadgeShareImageTask extends AsyncImageTask {
	private final ImageLoader callback;
	private final int imageSize;
	final BadgeImageLoadCallback activity;
	
	BadgeShareImageTask(BadgeImageLoadCallback activity, int imageSize, ImageLoader callback) {
		this.activity = activity;
		this.imageSize = imageSize;
		this.callback = callback;
	}

	@Override
	public void onLoaded() {
		// A non-null shareImageFile means the picture was already built, so nothing is redrawn.
		if(activity.activity.shareImageFile==null){
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(activity.activity, R.string.sd_card_cannot_read, Toast.LENGTH_LONG).show();
			} else if (StorageUtils.getAvailableExternalBytes() < (20 << 20)) {
				Toast.makeText(activity.activity, R.string.sd_card_not_enough_space, Toast.LENGTH_LONG).show();
			} else {
				activity.activity.shareImageFile		= new File(activity.activity.getExternalFilesDir(null).getPath() + "/share_badge_image.png");
				// Any earlier file at the fixed path is deleted so the new PNG takes its place.
				if(activity.activity.shareImageFile.exists()){
					activity.activity.shareImageFile.delete();
				}
				try {
					activity.activity.shareBitmap = UiUtils.createShareImage(activity.activity, R.drawable.logo_share_g);
					Canvas canvas = new Canvas(activity.activity.shareBitmap);
					Paint mPaint = new Paint();
					// 初始化画笔
				
					if (3 == activity.activity.badge.getType()) {
						mPaint.setColor(activity.activity.getResources().getColor(R.color.badge_eco));
					} else if (2 == activity.activity.badge.getType()) {
						mPaint.setColor(activity.activity.getResources().getColor(R.color.badge_car));
					} else if (4 == activity.activity.badge.getType()) {
						mPaint.setColor(activity.activity.getResources().getColor(R.color.badge_safe));
					} else if (1 == activity.activity.badge.getType()) {
						mPaint.setColor(activity.activity.getResources().getColor(R.color.badge_user));
					}
					// The Chinese name is used under a Chinese locale, the English name otherwise.
					String name	= NetUtils.isChineseLocale() ? activity.activity.badge.getName() : activity.activity.badge.getNameEn();
					mPaint.setTextAlign(Paint.Align.CENTER);
					mPaint.setTextSize(UiUtils.toPixels(TypedValue.COMPLEX_UNIT_SP, 30));
					int strHeight	= UiUtils.getTextHeight(name, mPaint);
					// The text is centred on the middle column, and its baseline sits one text
					// height above the bottom edge. For imageSize 600 and a text height of 40,
					// that is (300, 560).
					canvas.drawText(name, (imageSize) >> 1, imageSize - strHeight, mPaint);
					// The loaded icon is centred, so a 200×150 icon on imageSize 600 is drawn at
					// (200, 225).
					canvas.drawBitmap(callback.getBitmap(), (imageSize  - callback.getBitmap().getWidth()) >> 1, (imageSize - callback.getBitmap().getHeight()) >> 1, null);
					// The file is created and filled, and the dialog is shown, only after drawing
					// is finished. PNG is lossless, so the quality value 100 has no effect.
					if (activity.activity.shareBitmap != null) {							
						activity.activity.shareImageFile.createNewFile();
						activity.activity.shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(activity.activity.shareImageFile));
						activity.activity.showShareDialog();
					} else {
						activity.activity.shareImageFile	= null;
					}
				} catch (IOException e) {
					// An IO failure returns without showing the dialog, but the finally below
					// still runs.
					e.printStackTrace();
					return;
				}finally{
					// Runs after both success and IOException within this branch, so the button is
					// usable again.
					activity.activity.shareButton.setEnabled(true);
				}
			}
		}
	}
}
