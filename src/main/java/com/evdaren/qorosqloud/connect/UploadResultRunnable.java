package com.evdaren.qorosqloud.connect;

/**
 * Hands a DownloadTask's result to its listener on the thread that runs it.
 */
class UploadResultRunnable implements Runnable {

	private final ResponseListener listener;
	private final String[] result;

	UploadResultRunnable(ResponseListener listener, String[] result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.onResponse(result);
	}
}
