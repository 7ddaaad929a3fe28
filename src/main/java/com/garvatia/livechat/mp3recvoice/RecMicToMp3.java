package com.garvatia.livechat.mp3recvoice;

import android.os.Handler;

/**
 * 从麦克风录音并编码为MP3文件。录音在RecordingThread中进行，状态以Constants.MSG_*消息发给mHandler
 */
public class RecMicToMp3 {

	String mFilePath;
	int mSampleRate;
	volatile boolean mIsRecording = false;
	Handler mHandler;
	private Thread mThread;

	public RecMicToMp3(String filePath, int sampleRate) {
		if (sampleRate <= 0) {
			throw new IllegalArgumentException("Invalid sample rate specified.");
		}
		this.mFilePath = filePath;
		this.mSampleRate = sampleRate;
	}

	public void start() {
		if (mIsRecording) {
			return;
		}
		mThread = new RecordingThread(this);
		mThread.start();
	}

	/**
	 * Ends the recording and returns once the MP3 file is complete. The flag is cleared until the
	 * thread has ended, since the thread sets it itself when it starts.
	 */
	public void stop() {
		Thread thread = mThread;
		mIsRecording = false;
		while (thread != null && thread.isAlive()) {
			mIsRecording = false;
			try {
				thread.join(50);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setHandle(Handler handler) {
		this.mHandler = handler;
	}
}
