package com.evdaren.qorosqloud.connect;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * Puts the output file to the address the server handed out, off the calling thread, and tells
 * the result listener on the main thread: the url in a one-element array on success, null
 * otherwise.
 */
public class DownloadTask implements Runnable {

	private Context context;
	private File outputFile;
	private String url;
	private ResponseListener resultListener;

	public DownloadTask(Context context) {
		this.context = context;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setResultListener(ResponseListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void run() {
		boolean uploaded = NetworkClient.uploadImage(url, outputFile);
		if (resultListener != null) {
			new Handler(context.getMainLooper()).post(
					new UploadResultRunnable(resultListener, uploaded ? new String[]{url} : null));
		}
	}
}
