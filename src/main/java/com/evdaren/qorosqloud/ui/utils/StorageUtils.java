package com.evdaren.qorosqloud.ui.utils;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

	/**
	 * Returns the number of available bytes on the external storage.
	 */
	public static long getAvailableExternalBytes () {
		long bytes = 0;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			bytes = getAvailableBytes(Environment.getExternalStorageDirectory().toString());
		}
		return bytes;
	}

	/**
	 * Returns the number of available bytes on the filesystem given by 'path'
	 */

	private static long getAvailableBytes (String path) {
		StatFs stat = new StatFs(path);
		stat.restat(path);
		// The cast to long comes before the multiply, so large volumes do not overflow int.
		long bytes = stat.getAvailableBlocks() * (long) stat.getBlockSize();
		return bytes;
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
}
