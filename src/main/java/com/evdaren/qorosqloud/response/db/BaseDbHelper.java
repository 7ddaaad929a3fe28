/*
 * Shared SQLiteOpenHelper for one database file, qorosqloud.db at version 1, placed in a directory
 * chosen at construction. Subclasses name their table in cacheTableName and create it themselves,
 * since onCreate and onUpgrade do nothing. Reads go through rawQuery2 on a readable database and
 * return an open Cursor. Writes go through execSql or execSqlWithArgs, which open the writable
 * database and close it after each statement.
 */
package com.evdaren.qorosqloud.response.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class BaseDbHelper extends SQLiteOpenHelper {

	public final String intType = "INTEGER ";
	public final String varcharType = "VARCHAR";
	public final String textType = "TEXT";
	public final String floatType = "FLOAT";
	public final String doubleType = "DOUBLE";
	/**
	 * Empty until a subclass constructor sets it; queryEquals builds its table name from this
	 * field.
	 */
	public String cacheTableName = "";

	public BaseDbHelper(Context context ) {
		// Wrapping the context in DirectoryDbContext sends the helper's file to the resolved
		// directory instead of the default database folder.
		super(new DirectoryDbContext(context, resolveDbDir(context)), "qorosqloud.db", null, 1);					//version: 1
	}

    // External files dir when available, otherwise the internal files dir.
    private static String resolveDbDir(Context context) {
        File extDir = context.getExternalFilesDir(null);
        if (extDir == null) {
            extDir = context.getFilesDir();
        }
        return extDir.getAbsolutePath();
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

    /**
     * Doubles single quotes for use inside an SQL string literal: it's becomes it''s.
     */
    public static String escapeQuotes(String s){
        return s.replace("'", "''");
    }
    public Cursor queryEquals(String attribute, String value){
        // Only value is bound as a parameter; attribute is pasted in as text and must be a column
        // name of the table.
        String sql = "select * from "+cacheTableName+" where "+attribute+" = ?";
        return query(sql, new String[]{ value });
    }
	
    public Cursor rawQuery2(String s, String[] selectArgs){
		SQLiteDatabase db = this.getReadableDatabase();
		return db.rawQuery( s, selectArgs );
	}

	public void execSqlWithArgs(String s, Object[] bindArgs){
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(s, bindArgs);
		db.close();
	}
	public Cursor query(String s, String[] selectArgs){  
		return rawQuery2(s, selectArgs);
	}	
	public void execSql(String s){  
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(s);
		db.close();
	}	

	/**
	 * A null bindArgs runs the statement without parameters; otherwise the array fills the ?
	 * placeholders in order. runSql and runSqlStatement below dispatch the same way.
	 */
	public void executeAny(String s, Object[] bindArgs){
		if(bindArgs!=null) execSqlWithArgs(s, bindArgs);
		else execSql(s);
	}

	public void runSql(String s, Object[] bindArgs){
		if(bindArgs!=null) execSqlWithArgs(s, bindArgs);
		else execSql(s);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	public void runSqlStatement(String s, Object[] bindArgs){
		if(bindArgs!=null) execSqlWithArgs(s, bindArgs);
		else execSql(s);
	}
}
