/*
 * SQLite helper keeping chat messages in one table, each row tied to a user ID. insert and update
 * copy every MessageBean field into the same columns, insert returns the new row ID, and
 * selectLast500 rebuilds beans for one user in time order. Each of these three methods closes the
 * database before returning, so the next call reopens it.
 */
package com.garvatia.livechat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvatia.livechat.beans.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MsgDao extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "livechat";
	private static final String ID = "ID";
	private static final String FACE_URL = "FACE_URL";
	private static final String MSG = "MSG";
	private static final String IMG_URL = "IMG_URL";
	private static final String VOICE_URL = "VOICE_URL";
	private static final String VOICE_LENGTH = "VOICE_LENGTH";
	private static final String TYPE = "TYPE";
	private static final String TIME = "TIME";
	private static final String USERID = "USERID";
	private static final String TABLE_NAME = "LIVECHAT_MSG";
	private static final String ISERROR = "ISERROR";
	
	/**
	 * Adds msg as a new row and returns its ID; ID is left out of values, so SQLite assigns it as
	 * the INTEGER PRIMARY KEY rowid. A null msg throws IllegalArgumentException.
	 */
	public int insert(MessageBean msg) {
		if (msg == null)
			throw new IllegalArgumentException("MessageBean");
		int x = 0;
		ContentValues values = new ContentValues();
		values.put(FACE_URL, msg.getFaceUrl());
		values.put(MSG, msg.getMsg());
		values.put(IMG_URL, msg.getImgUrl());
		values.put(VOICE_URL, msg.getVoiceUrl());
		values.put(VOICE_LENGTH, msg.getVoiceLength());
		values.put(TYPE, msg.getType());
		values.put(TIME, msg.getTime());
		values.put(ISERROR, msg.isError() ? 1 : 0);
		values.put(USERID, msg.getUserId());
		getWritableDatabase().insert(TABLE_NAME, "", values);
		// The helper returns its cached open connection, so this query sees the insert above;
		// selecting from the table yields one row per stored row, each holding the same
		// last_insert_rowid() value, and the first is read.
		Cursor rawQuery = getWritableDatabase().rawQuery(
				"SELECT last_insert_rowid() FROM LIVECHAT_MSG", null);
		rawQuery.moveToFirst();
		x = rawQuery.getInt(0);
		rawQuery.close();
		getWritableDatabase().close();
		return x;
	}

	/**
	 * Returns every row whose USERID equals userId, ordered by TIME ascending, as MessageBean
	 * objects in a raw List; no limit is passed to the query, and no match gives an empty list.
	 */
	public List selectLast500(int userId) {
		List result = new ArrayList();
		// This order fixes the cursor indexes read below, from 0 for ID through 9 for USERID;
		// reordering it means reordering the constructor arguments too.
		String[] name = new String[] { "ID", "FACE_URL", "MSG", "IMG_URL",
				"VOICE_URL", "VOICE_LENGTH", "TYPE", "TIME", "ISERROR","USERID" };
		Cursor query = getReadableDatabase().query(TABLE_NAME, name,
				"USERID = ? ", new String[] { String.valueOf(userId) }, null,
				null, "TIME ASC", null);
		while (query.moveToNext()) {
			// ISERROR is written as 1 or 0, and any nonzero value reads back as true.
			MessageBean bean = new MessageBean(query.getInt(0),
					query.getString(1), query.getString(2), query.getString(3),
					query.getString(4), query.getLong(5), query.getInt(6),
					query.getLong(7), query.getInt(8) == 0 ? false : true, query.getInt(9));
			result.add(bean);
		}
		query.close();
		getReadableDatabase().close();
		return result;
	}
	
	/**
	 * Schema version 1; raising it makes onUpgrade drop all stored messages.
	 */
	public MsgDao(Context context) {
	super(context, DATABASE_NAME, null, 1);
	}
    
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here differs from the order used in insert, which does not matter because
		// ContentValues match columns by name.
		db.execSQL("Create table IF NOT EXISTS " + TABLE_NAME + "("
				+ ID +" integer PRIMARY KEY," 
				+ FACE_URL + " text," 
				+ MSG + " text," 
				+ IMG_URL + " text,"
				+ VOICE_URL + " text," 
				+ VOICE_LENGTH + " integer," 
				+ TYPE + " integer," 
				+ ISERROR + " integer," 
				+ TIME + " integer," 
				+ USERID + " integer" 
				+ ");");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards the table and its rows instead of migrating them, then recreates it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
		
	}
    
	/**
	 * Overwrites every column of the row whose ID equals msg.getId() and returns the count of
	 * changed rows, 0 when no row has that ID.
	 */
	public int update(MessageBean msg) {
		if (msg == null)
			throw new IllegalArgumentException("MessageBean");
		String[] arg = new String[] {String.valueOf(msg.getId())};
		ContentValues values = new ContentValues();
		values.put(FACE_URL, msg.getFaceUrl());
		values.put(MSG, msg.getMsg());
		values.put(IMG_URL, msg.getImgUrl());
		values.put(VOICE_URL, msg.getVoiceUrl());
		values.put(VOICE_LENGTH, msg.getVoiceLength());
		values.put(TYPE, msg.getType());
		values.put(TIME, msg.getTime());
		values.put(ISERROR, msg.isError() ? 1 : 0);
		values.put(USERID, msg.getUserId());
		int updateCount = getWritableDatabase().update(TABLE_NAME, values, "ID=?", arg);
		getWritableDatabase().close();
		return updateCount;
	}
	
}
