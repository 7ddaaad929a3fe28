/*
 * Starts the camera app to take a photo for the chat after checking that external storage is
 * mounted. The picture is written to a new file in Constants.PHOTO_DIR, named from the current
 * time. That name and File are stored on the activity, where onActivityResult, under request code
 * 1, looks for the finished photo and sends it.
 */
package com.garvatia.livechat;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import com.garvatia.livechat.utils.Constants;
import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

class CameraClickListener implements View.OnClickListener {
	final LiveChatActivity activity;

	CameraClickListener(LiveChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Utils.showShortToast(
					activity,
					activity.getResString(ResourceUtil
							.getStringId(activity,
									"livechat_sdcard_not_available")));
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		if (!Constants.PHOTO_DIR.exists())
			Constants.PHOTO_DIR.mkdirs();
		// The pattern gives eight date digits, an underscore and six time digits, and ".JPG" is
		// appended below; hh is the 12-hour clock field.
		CharSequence cs = DateFormat.format("yyyyMMdd_hhmmss",
				Calendar.getInstance(Locale.CHINA));
		activity.fileName = cs + ".JPG";
		activity.mCurrentPhotoFile = new File(Constants.PHOTO_DIR,
				activity.fileName);
		// The camera app writes straight into this file, so the result intent carries no image
		// data and the activity rebuilds the path from fileName.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(activity.mCurrentPhotoFile));
		activity.startActivityForResult(intent, 1);
	}
}
