/*
 * Loads a bitmap on a background thread through CutPictureView.loadBitmap, using the first string
 * argument. It then hands the bitmap to the view's setBitmap on the UI thread.
 */
package com.evdaren.qorosqloud.ui.views;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class CutPictureTask extends AsyncTask {
	final CutPictureView view;

	CutPictureTask(CutPictureView view) {
		this.view = view;
	}

	protected Bitmap loadBitmap(String... args) {
		return view.loadBitmap(args[0]);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		view.setBitmap(bitmap);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return loadBitmap((String) arg0[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}
