package com.garvatia.livechat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evdaren.qorosqloud.connect.NetworkClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片管理：从网络或SD卡读取图片并放入内存缓存，把图片存到Constants.PHOTOPATH
 */
public class ImageManager {

	/** 聊天气泡中图片长边的最大像素 */
	private static final int MAX_SIDE = 480;
	/** Shared by every manager, so an image read once is found by all. */
	private static BitmapCache cache = new BitmapCache();
	Context context;

	public ImageManager(Context context) {
		this.context = context;
	}

	public boolean containsBitmap(String url) {
		return url != null && cache.contains(url);
	}

	/**
	 * Returns the cached image of url, or reads it (over HTTP for an http URL, else from the file
	 * url names) and caches it.
	 */
	public Bitmap getBitmap(String url) throws BitmapLoadException {
		if (url == null)
			throw new BitmapLoadException("getBitmap", "url is null");
		Bitmap bm = cache.get(url);
		if (bm != null)
			return bm;
		if (url.startsWith("http")) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(NetworkClient.resolveUrl(url)).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(30000);
				InputStream is = conn.getInputStream();
				bm = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e) {
				throw new BitmapLoadException("getBitmap " + url, e.toString());
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		} else {
			bm = decodeFile(url);
		}
		if (bm == null)
			throw new BitmapLoadException("getBitmap", "cannot decode " + url);
		cache.put(url, bm);
		return bm;
	}

	/**
	 * Reads the image file at path, scaled down for the chat list, and caches it; null when it
	 * can't be read.
	 */
	public Bitmap getBitmapFromSd(String path) {
		if (path == null)
			return null;
		Bitmap bm = decodeFile(path);
		if (bm != null)
			cache.put(path, bm);
		return bm;
	}

	/**
	 * 把图片以JPEG格式存为Constants.PHOTOPATH下的name.jpg
	 */
	public void saveFile(Bitmap bm, String name) throws IOException {
		File dir = new File(Constants.PHOTOPATH);
		if (!dir.exists())
			dir.mkdirs();
		FileOutputStream fos = new FileOutputStream(new File(dir, name + ".jpg"));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	private Bitmap decodeFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE)
			sample *= 2;
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}
}
