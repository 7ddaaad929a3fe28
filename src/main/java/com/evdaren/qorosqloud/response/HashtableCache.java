/*
 * Keeps a static two-level map shared by every caller: dataKey picks an inner Hashtable and key
 * picks the value in it. put creates the inner table on first use and replaces any old value,
 * remove drops a whole dataKey group, and get returns null when either level is missing. Hashtable
 * rejects null keys and values.
 */
package com.evdaren.qorosqloud.response;

import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.Hashtable;

public class HashtableCache {
	private static Hashtable cache = new Hashtable();
	
	public static Object get(String dataKey, String key) {
		Hashtable tbl = (Hashtable) cache.get(dataKey);
		if( tbl == null ) {
			return null;
		} else {
			return tbl.get(key);
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void remove(String dataKey) {
		if(dataKey==null)return;
		cache.remove(dataKey);
		AppLog.logDebug("static hashtable:" + cache.size());
	}
	
	@SuppressWarnings("unchecked")
	public static void put(String dataKey, String key, Object value) {
		Hashtable tbl = (Hashtable) cache.get(dataKey);
		if( tbl == null ) {
			tbl = new Hashtable();
			cache.put(dataKey, tbl);
		}
		tbl.remove(key);
		tbl.put(key, value);
	}
}
