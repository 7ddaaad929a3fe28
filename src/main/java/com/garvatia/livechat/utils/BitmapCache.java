package com.garvatia.livechat.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片内存缓存：超过Constants.MAX_NATIVE_MEMORY_LIMIT时，按使用次数从少到多移除图片，
 * 直到占用不超过该上限的MAX_NATIVE_MEMORY_LIMIT_ARG倍
 */
class BitmapCache {
	private Map cache = new HashMap();
	private long size = 0;

	synchronized boolean contains(String key) {
		return cache.containsKey(key);
	}

	synchronized Bitmap get(String key) {
		BitmapCacheBean bean = (BitmapCacheBean) cache.get(key);
		if (bean == null)
			return null;
		bean.addCount();
		return bean.getBitmap();
	}

	synchronized void put(String key, Bitmap bitmap) {
		BitmapCacheBean old = (BitmapCacheBean) cache.put(key, new BitmapCacheBean(bitmap));
		if (old != null)
			size -= sizeOf(old);
		size += bitmap.getRowBytes() * bitmap.getHeight();
		// The bitmap just put stays even when it alone is over the limit.
		if (size > Constants.MAX_NATIVE_MEMORY_LIMIT) {
			List entries = new ArrayList(cache.entrySet());
			Collections.sort(entries, new BitmapCountComparator(this));
			long target = (long) (Constants.MAX_NATIVE_MEMORY_LIMIT * Constants.MAX_NATIVE_MEMORY_LIMIT_ARG);
			for (int i = 0; i < entries.size() && size > target; i++) {
				Map.Entry entry = (Map.Entry) entries.get(i);
				if (entry.getKey().equals(key))
					continue;
				size -= sizeOf((BitmapCacheBean) entry.getValue());
				cache.remove(entry.getKey());
			}
		}
	}

	private long sizeOf(BitmapCacheBean bean) {
		Bitmap bm = bean.getBitmap();
		return bm.getRowBytes() * bm.getHeight();
	}
}
