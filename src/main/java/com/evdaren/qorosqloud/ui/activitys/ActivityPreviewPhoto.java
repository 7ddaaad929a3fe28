/*
 * Preview screen for a captured photo whose path arrives as a string under EXTRA_OUTPUT. Each
 * onResume posts a loader runnable to the handler. Send returns the preview as PNG bytes under
 * data with type 0, while cancel and back return RESULT_CANCELED.
 */
package com.evdaren.qorosqloud.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ActivityPreviewPhoto extends ActivityBase implements View.OnClickListener {

	Bitmap previewBitmap;
	ImageView previewImage;
	Handler handler = new PreviewHandler(this);
	private Runnable loadRunnable = new PreviewImageLoader(this);

	private Button sendOriginalButton;
	private Button cancelButton;
	private Button sendButton;

	String photoPath;
	private final int maxSizeKb = 200;

	/**
	 * Loads the rotation-corrected bitmap, then re-encodes it as JPEG at quality 100, 100, 90, 80
	 * and so on. It stops once the size in whole kilobytes, using integer division, is no more
	 * than size, and decodes that encoding back into a bitmap. Example with size 200: 204,900
	 * bytes counts as 200 and stops, while 205,824 bytes counts as 201 and triggers another pass.
	 */
	private Bitmap compressBitmap(int size) {
		Bitmap src = AppUtils.loadRotatedBitmap(photoPath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > size) {
			baos.reset();
			src.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		Bitmap bitmap = BitmapFactory.decodeStream(
				new ByteArrayInputStream(baos.toByteArray()), null, null);
		return bitmap;
	}

	// Lets the image loader reach the private compression routine.
	static Bitmap compressBitmapFor(ActivityPreviewPhoto activity, int size) {
		return activity.compressBitmap(size);
	}

	/**
	 * PNG is lossless, so the quality argument has no effect; the bytes become the data extra of
	 * the result.
	 */
	public byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] result = baos.toByteArray();
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_preview_layout);
		previewImage = (ImageView) findViewById(R.id.imageview);
		sendOriginalButton = (Button) findViewById(R.id.send_original_photo);
		cancelButton = (Button) findViewById(R.id.cancel_btn);
		sendButton = (Button) findViewById(R.id.send_btn);
		photoPath = this.getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
		sendOriginalButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posted rather than run inline, so loading happens after onResume returns and repeats on
		// every resume.
		handler.post(loadRunnable);
	}

	@Override
	public void onBackPressed() {
		this.finishWithCancel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finishWithCancel();
			break;
		case R.id.send_btn: {
			Intent result = new Intent();
			result.putExtra("data", bitmapToPng(previewBitmap));
			result.putExtra("type", 0);
			setResult(Activity.RESULT_OK, result);
			finish();
			break;
		}
		default:
			break;
		}
	}

	public void finishWithCancel() {
		this.setResult(Activity.RESULT_CANCELED);
		finish();
	}

}
