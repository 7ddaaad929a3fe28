/*
 * Helper for the cacheImageUrl table in the shared database, keyed by a source string and holding
 * a result URL and a time column. clearCache deletes every row and creates the table if the delete
 * fails.
 */
package com.evdaren.qorosqloud.response.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ImageUrlCacheDb extends BaseDbHelper {

	private final String tableName = "cacheImageUrl";
	public final String sourceColumn = "source";
	public final String resultUrlColumn = "ResultUrl";
	public final String dateColumn = "date_time";
	/**
	 * Ten days in milliseconds: 1000 × 60 × 60 × 24 × 10 = 864,000,000, computed as a long.
	 */
	private final long expiryMillis = 1000L * 60 * 60 * 24 * 10;

	public ImageUrlCacheDb(Context context) {
		super(context);
		this.cacheTableName = tableName;
	}

	public void createTable() {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "CREATE TABLE IF NOT EXISTS  " + tableName + "( "
				+ sourceColumn + " VARCHAR(200) NOT NULL PRIMARY KEY , "
				+ resultUrlColumn + " VARCHAR(1000) , " + dateColumn
				+ " DATETIME" + " )";
		db.execSQL(sql);
	}

	public void clearCache() {
		try {
			runSql("DELETE FROM " + tableName, null);
		} catch (Exception e) {
			createTable();
		}
	}
}
