/*
 * Opens a content picker limited to image types when the user taps the location button. The result
 * arrives in onActivityResult under request code 2, which copies the picture into
 * Constants.PHOTO_DIR. That copy is why mounted external storage is checked first.
 */
package com.garvatia.livechat;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.utils.Utils;

class GalleryClickListener implements View.OnClickListener {
	final LiveChatActivity activity;

	GalleryClickListener(LiveChatActivity activity) {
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
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(galleryIntent, 2);
	}
}
