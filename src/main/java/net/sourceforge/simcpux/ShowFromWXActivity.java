package net.sourceforge.simcpux;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

/**
 * Shows a message that WeChat handed to the app: the extras "showmsg_title", "showmsg_message" and
 * "showmsg_thumb_data" (image bytes) that WXEntryActivity puts. Closes with the dialog.
 */
public class ShowFromWXActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra("showmsg_title");
		String message = getIntent().getStringExtra("showmsg_message");
		byte[] thumbData = getIntent().getByteArrayExtra("showmsg_thumb_data");

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		if (thumbData != null) {
			Bitmap thumb = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
			if (thumb != null) {
				builder.setIcon(new BitmapDrawable(getResources(), thumb));
			}
		}
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		dialog.show();
	}
}
