/*
 * Records mono 16-bit PCM from the microphone at the recorder's sample rate, encodes it to MP3
 * with SimpleLame and writes it to recorder.mFilePath, reporting progress, volume and errors to
 * recorder.mHandler as message codes. The loop runs while recorder.mIsRecording is true; this
 * thread sets it after the encoder starts and clears it on exit. Nested finally blocks stop and
 * release the AudioRecord, then close the encoder and clear the flag.
 */
package com.garvatia.livechat.mp3recvoice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;
import android.os.Process;

import com.uraroji.garage.android.lame.SimpleLame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordingThread extends Thread{

	RecordingThread(RecMicToMp3 recorder){
		super();
		this.recorder = recorder;
	}

	@Override
	public void run() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		// A negative result means the rate and format are not supported, which is reported as code
		// 2.
		final int minBuffer = AudioRecord.getMinBufferSize(recorder.mSampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		if (minBuffer < 0) {
			if (recorder.mHandler != null) {
				// invalid sampling rate
				recorder.mHandler.sendEmptyMessage(2);
			}
			return;
		}
		final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorder.mSampleRate,
				AudioFormat.CHANNEL_IN_MONO, 
				AudioFormat.ENCODING_PCM_16BIT,
				2 * minBuffer);
		// For 44100 Hz this is 44100 * 2 * 1 * 5 = 441000 shorts, far more than each read below
		// asks for.
		final short[] buffer = new short[recorder.mSampleRate * (16 / 8) * 1 * 5]; // SampleRate[Hz]
																// * 16bit *
																// Mono(1ch) *
																// 5sec
		final byte[] mp3buffer = new byte[(int) (7200 + buffer.length * 2 * 1.25)];

		FileOutputStream output = null;
		
		try {
			output = new FileOutputStream(new File(recorder.mFilePath));
		} catch (FileNotFoundException e) {
			if (recorder.mHandler != null) {
				// output file could not be created
				recorder.mHandler.sendEmptyMessage(3);
			}
			return;
		}
		SimpleLame.init(recorder.mSampleRate, 1, recorder.mSampleRate, 32);
		recorder.mIsRecording = true;
		try {
			try {
				// On failure this returns before the inner try, so only the outer finally runs:
				// the encoder is closed and the flag cleared.
				audioRecord.startRecording();
			} catch (IllegalStateException e) {
				if (recorder.mHandler != null) {
					// recording could not be started
					recorder.mHandler.sendEmptyMessage(4);
				}
				return;
			}
			try {
				if (recorder.mHandler != null) {
					// recording started
					recorder.mHandler.sendEmptyMessage(0);
				}
				while (recorder.mIsRecording) {
					// readSize is the number of shorts read, or a negative error code.
					int readSize = audioRecord.read(buffer, 0, minBuffer);
					long recSum = 0;
					for (int i = 0; i < readSize; i++) {
						// Each square is computed in int and fits, since 32768² = 1073741824 stays
						// below Integer.MAX_VALUE.
						recSum += buffer[i] * buffer[i];
					}
					
					Message msg = new Message();
					// Mean square / 10000, halved: recSum 2000000000 over 1000 samples gives
					// 2000000, then 200, then 100. A readSize of 0 gives NaN, which casts to 0.
					msg.arg1 = Math.abs((int) ((float) recSum / readSize) / 10000) >> 1;
					// volume level update
					msg.what = 9;
					if (recorder.mHandler != null) {
						recorder.mHandler.sendMessage(msg);
					}
					
					// The volume message for this pass has already been sent before a failed read
					// ends the loop with code 5.
					if (readSize < 0) {
						if (recorder.mHandler != null) {
							// reading from the recorder failed
							recorder.mHandler.sendEmptyMessage(5);
						}
						break;
					} else if (readSize == 0) {
						;
					} else {
						// encResult is the number of MP3 bytes produced, negative on error, and
						// may be 0 while the encoder still holds input.
						int encResult = SimpleLame.encode(buffer, buffer, readSize, mp3buffer);
						// 録音中にエラー発生
						if (encResult < 0) {
							if (recorder.mHandler != null) {
								// encoding failed
								recorder.mHandler.sendEmptyMessage(6);
							}
							break;
						}
						if (encResult != 0) {
							try {
								output.write(mp3buffer, 0, encResult);
							} catch (IOException e) {
								if (recorder.mHandler != null) {
									// writing the output file failed
									recorder.mHandler.sendEmptyMessage(7);
								}
								break;
							}
						}
					}
				}
				// 録音終了時 のフラッシュ処理
				int flushResult = SimpleLame.flush(mp3buffer);
				// flush returns the encoder's remaining frames; a negative value is reported as
				// code 6.
				if (flushResult < 0) {
					if (recorder.mHandler != null) {
						recorder.mHandler.sendEmptyMessage(6);
					}
				}
				if (flushResult != 0) {
					try {
						output.write(mp3buffer, 0, flushResult);
					} catch (IOException e) {
						if (recorder.mHandler != null) {
							recorder.mHandler.sendEmptyMessage(7);
						}
					}
				}
				// Reached after loop errors too, so the bytes already written remain in the file.
				try {
					output.close();
				} catch (IOException e) {
					if (recorder.mHandler != null) {
						// closing the output file failed
						recorder.mHandler.sendEmptyMessage(8);
					}
				}
			} finally {
				audioRecord.stop();
				audioRecord.release();
			}
		} finally {
			// Runs even when startRecording failed, so the flag always ends false once run
			// returns.
			SimpleLame.close();
			recorder.mIsRecording = false;
		}

		// Only sent when run reaches this point; the early returns for codes 2, 3 and 4 skip it.
		if (recorder.mHandler != null) {
			// recording finished
			recorder.mHandler.sendEmptyMessage(1);
		}

	}
	
	/**
	 * Supplies the sample rate, file path and handler, and holds the mIsRecording flag shared with
	 * this thread.
	 */
	final RecMicToMp3 recorder;

}
