/*
 * Stand-in for com.uraroji.garage.android.lame.SimpleLame, a JNI wrapper of the LAME MP3 encoder,
 * which is not served. It hands on to jump3r (de.sciss:jump3r), a pure Java port of LAME, and
 * encodes the recorded 16-bit PCM to MP3 for real: init once, encode each block of samples, flush
 * at the end, close. The MP3 keeps the input's sample rate.
 */
package com.uraroji.garage.android.lame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class SimpleLame {

	private static LameEncoder encoder;
	private static int channels;
	private static byte[] pcm = new byte[0];

	/** outChannel is the number of channels of the samples given to encode (1 mono, 2 stereo). */
	public static synchronized void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
		channels = outChannel == 1 ? 1 : 2;
		AudioFormat source = new AudioFormat(inSamplerate, 16, channels, true, false);
		encoder = new LameEncoder(source, outBitrate,
				channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
	}

	/**
	 * Encodes samples from left (and right, for stereo) into mp3buf; returns the number of MP3
	 * bytes written, or a negative number on failure.
	 */
	public static synchronized int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
		if (encoder == null) {
			return -1;
		}
		int length = samples * 2 * channels;
		if (pcm.length < length) {
			pcm = new byte[length];
		}
		for (int i = 0, p = 0; i < samples; i++) {
			p = put(left[i], p);
			if (channels == 2) {
				p = put(right[i], p);
			}
		}
		try {
			return encoder.encodeBuffer(pcm, 0, length, mp3buf);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** Writes the encoder's last frames into mp3buf; returns their number of bytes. */
	public static synchronized int flush(byte[] mp3buf) {
		if (encoder == null) {
			return -1;
		}
		try {
			return encoder.encodeFinish(mp3buf);
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public static synchronized void close() {
		if (encoder != null) {
			encoder.close();
			encoder = null;
		}
	}

	private static int put(short sample, int p) {
		pcm[p] = (byte) sample;
		pcm[p + 1] = (byte) (sample >> 8);
		return p + 2;
	}
}
