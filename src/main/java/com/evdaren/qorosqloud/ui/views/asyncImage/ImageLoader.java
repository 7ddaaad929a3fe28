package com.evdaren.qorosqloud.ui.views.asyncImage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.evdaren.qorosqloud.connect.NetworkClient;
import com.evdaren.qorosqloud.response.db.ImageUrlCacheDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Loads one image in the background and keeps it for getBitmap. An image is looked for in memory,
 * then in the file that ImageUrlCacheDb names for its address, and is otherwise downloaded, saved
 * to a file and entered in ImageUrlCacheDb. The listener is told on the main thread, only when a
 * bitmap was had.
 */
public class ImageLoader {

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);

	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void load(Context context, ImageRequest request, final ImageLoadListener listener) {
		final String url = request.getUrl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		final boolean stale = ImageRequest.takeStale(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (!stale) {
					Bitmap cached = memoryCache.get(url);
					if (cached != null) {
						return cached;
					}
					cached = readCachedFile(appContext, url);
					if (cached != null) {
						return cached;
					}
				}
				return download(appContext, url);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					return;
				}
				memoryCache.put(url, result);
				bitmap = result;
				if (listener != null) {
					listener.onLoaded();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	static void forget(String url) {
		memoryCache.remove(url);
	}

	private static Bitmap readCachedFile(Context context, String url) {
		try {
			ImageUrlCacheDb db = new ImageUrlCacheDb(context);
			db.createTable();
			Cursor cursor = db.queryEquals(db.sourceColumn, url);
			String path = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndex(db.resultUrlColumn));
				}
				cursor.close();
			}
			db.close();
			if (path != null && new File(path).exists()) {
				return BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			AppLog.logDebug("image cache: " + e);
		}
		return null;
	}

	private static Bitmap download(Context context, String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(NetworkClient.resolveUrl(url)).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			is.close();
			byte[] data = bytes.toByteArray();
			Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (result != null) {
				saveCachedFile(context, url, data);
			}
			return result;
		} catch (Exception e) {
			AppLog.logDebug("image load " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void saveCachedFile(Context context, String url, byte[] data) {
		try {
			File dir = new File(context.getCacheDir(), "images");
			dir.mkdirs();
			File file = new File(dir, fileName(url));
			FileOutputStream os = new FileOutputStream(file);
			os.write(data);
			os.close();
			ImageUrlCacheDb db = new ImageUrlCacheDb(context);
			db.createTable();
			db.executeAny("INSERT OR REPLACE INTO " + db.cacheTableName + "(" + db.sourceColumn + ","
					+ db.resultUrlColumn + "," + db.dateColumn + ") VALUES(?,?,?)",
					new Object[] { url, file.getAbsolutePath(), System.currentTimeMillis() });
			db.close();
		} catch (Exception e) {
			AppLog.logDebug("image cache: " + e);
		}
	}

	private static String fileName(String url) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
