package com.garvatia.livechat;

import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;

import com.garvatia.livechat.mp3recvoice.RecMicToMp3;
import com.garvatia.livechat.utils.Constants;
import com.garvatia.livechat.utils.ResourceUtil;
import com.garvatia.livechat.utils.Utils;
import com.garvatia.livechat.views.VoiceDialog;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holding the voice button starts recording an MP3 under Constants.VOICEPATH and shows the voice
 * dialog; VoiceTouchListener ends it when the button is released.
 */
class VoiceLongClickListener implements View.OnLongClickListener {
	final LiveChatActivity activity;
	private final RecordLengthHandler rlh;

	VoiceLongClickListener(LiveChatActivity activity, RecordLengthHandler rlh) {
		this.activity = activity;
		this.rlh = rlh;
	}

	@Override
	public boolean onLongClick(View v) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Utils.showShortToast(activity, activity.getResString(
					ResourceUtil.getStringId(activity, "livechat_sdcard_not_available")));
			return true;
		}
		File dir = new File(Constants.VOICEPATH);
		if (!dir.exists())
			dir.mkdirs();
		CharSequence cs = DateFormat.format(Constants.TIME_FORMAT, Calendar.getInstance(Locale.CHINA));
		String path = Constants.VOICEPATH + cs + Constants.RECORD_TYPE;
		activity.isRecordLongEnough = false;
		rlh.removeMessages(0);
		rlh.sendEmptyMessageDelayed(0, 1000);
		// Showing the dialog creates it, and it hands the activity its handler (vHandler).
		activity.vDialog = new VoiceDialog(activity);
		activity.vDialog.show();
		activity.mRecMicToMp3 = new RecMicToMp3(path, 8000);
		activity.mRecMicToMp3.setHandle(activity.vHandler);
		activity.mRecMicToMp3.start();
		return true;
	}
}
