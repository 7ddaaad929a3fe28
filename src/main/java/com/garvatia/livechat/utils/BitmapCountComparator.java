/*
 * Sorts map entries by the count in their BitmapCacheBean values, ascending, so entries with the
 * lowest counts come first.
 */
package com.garvatia.livechat.utils;

import java.util.Comparator;
import java.util.Map;

class BitmapCountComparator implements Comparator{

	final BitmapCache cache;
	
	BitmapCountComparator (BitmapCache cache){
		this.cache = cache;
	}
	
	
	/**
	 * Subtracts b's count from a's, e.g. counts 3 and 5 give -2, which puts a before b.
	 */
	public int compareCounts(Map.Entry a, Map.Entry b){
        return  ((BitmapCacheBean)a.getValue()).getCount() - ((BitmapCacheBean)b.getValue()).getCount();
    }


	@Override
	public int compare(Object a, Object b) {
		return compareCounts( (Map.Entry)a, (Map.Entry)b);
	}

}
