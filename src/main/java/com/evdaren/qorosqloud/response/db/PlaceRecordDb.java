/*
 * Keeps a list of places, each with the time it was last recorded, in the recordTable table of the
 * shared database. upsertPlace refreshes the time of a known place or adds a new one, and
 * queryLatest returns up to 20 rows, newest first. Operations that hit a missing table call
 * createTable, which is idempotent, before going on.
 */
package com.evdaren.qorosqloud.response.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlaceRecordDb extends BaseDbHelper {

	private final String tableName = "recordTable";
	public final String idColumn = "_id";
	public final String placeColumn = "place";
	public final String dateColumn = "date_time";

	public PlaceRecordDb(Context context) {
		super(context);
		this.cacheTableName = tableName;
	}

	/**
	 * Sorts by date_time descending, then by _id ascending for equal times, and keeps the first
	 * max rows; max 20 gives limit 0,20. The caller must close the returned Cursor.
	 */
	public Cursor queryRecent(int max) {
		String sql = "select * from " + tableName + " Order by " + dateColumn
				+ " desc , " + idColumn + " limit 0," + max;
		return query(sql, null);
	}

	public void createTable() {
		SQLiteDatabase db = getWritableDatabase();
		String sql = "CREATE TABLE IF NOT EXISTS  " + tableName + "( "
				+ idColumn + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , "
				+ placeColumn + " VARCHAR(100) , " + dateColumn + " DATETIME"
				+ " )";
		db.execSQL(sql);
	}

	// On failure the table is created and the write is tried once more.
	public void upsertPlace(String place, long tM) {
		try {
			// Places are matched by value; a match updates that row's time through its _id in
			// column 0, so each place keeps one row.
			Cursor cursor = queryEquals(placeColumn, place);
			if (cursor == null || cursor.getCount() == 0) {
				executeAny("insert into " + tableName + "(" + placeColumn + ","
						+ dateColumn + ") values(?,?)", new Object[] { place,
						tM });
			} else {
				cursor.moveToFirst();
				runSqlStatement("update " + tableName + " Set " + dateColumn
						+ " = " + tM + " where " + idColumn + " = "
						+ cursor.getInt(0), null);
				cursor.close();
			}
		} catch (Exception e) {
			createTable();
		}

		Cursor cursor = queryEquals(placeColumn, place);
		if (cursor == null || cursor.getCount() == 0) {
			executeAny("insert into " + tableName + "(" + placeColumn + ","
					+ dateColumn + ") values(?,?)", new Object[] { place, tM });
		} else {
			cursor.moveToFirst();
			runSqlStatement("update " + tableName + " Set " + dateColumn
					+ " = " + tM + " where " + idColumn + " = "
					+ cursor.getInt(0), null);
			cursor.close();
		}
	}

	/**
	 * If the first query throws, the table is created and the query runs again; a second failure
	 * goes to the caller.
	 */
	public Cursor queryLatest() {
		Cursor cursor;
		try {
			cursor = queryRecent(20);
		} catch (Exception e) {
			createTable();
			cursor = queryRecent(20);
		}
		return cursor;
	}

	public void clearRecords() {
		try {
			runSql("delete from " + tableName, null);
		} catch (Exception e) {
			createTable();
		}

	}

}
