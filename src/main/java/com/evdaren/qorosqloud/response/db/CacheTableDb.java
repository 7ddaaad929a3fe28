/*
 * Keeps one JSON payload per key in the cacheTable table, with the time it was stored, inside the
 * shared helper database. Reads and writes recover from a missing table by calling createTable,
 * which uses IF NOT EXISTS and so can run any number of times. upsertEntry checks for the key,
 * then inserts or updates; getCachedEntry returns the payload and time as strings; clearCache
 * empties the table.
 */
package com.evdaren.qorosqloud.response.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CacheTableDb extends BaseDbHelper {
    //table name
    private final  String cacheTableName2 = "cacheTable";
    public final String classNameColumn = "className";
    public final String jsonColumn = "jsonData";
    public final String dateColumn = "date_time";
    public CacheTableDb(Context context){
        super(context);
        // Pointing the base field at this table lets BaseDbHelper.queryEquals search it.
        this.cacheTableName = cacheTableName2;
    }
    public void createTable() {
        SQLiteDatabase db = getWritableDatabase();
        // className is the primary key, so there is one row per key; this column order fixes the
        // indexes getCachedEntry reads, 1 for jsonData and 2 for date_time.
        String sql =  "CREATE TABLE IF NOT EXISTS  "+ cacheTableName2 +"( " +
                classNameColumn +  " VARCHAR(100) NOT NULL PRIMARY KEY , " +
                jsonColumn + " VARCHAR(100000) , " +
                dateColumn  + " DATETIME" + " )";
        db.execSQL( sql );
    }
    // On failure the table is created and the write is tried once more.
    public void upsertEntry(String tag, String jsonData, long tM){
        try{
            // A match updates the row in place and a miss inserts a new one, so the key stays
            // unique.
            Cursor cursor = queryEquals(classNameColumn, tag);
            if (cursor == null || cursor.getCount() == 0 ){
                executeAny("insert into " +cacheTableName2 + "(className,jsonData,date_time) values(?,?,?)", new Object[]{tag, jsonData,tM});
            }
            else {
                cursor.moveToFirst();
                // Bind order is time, payload, key, matching the three placeholders in the
                // statement.
                runSqlStatement("update " +cacheTableName2 + " Set "+dateColumn+" = ?, " + jsonColumn +" = ? where " + classNameColumn +" = ?", new Object[]{tM, jsonData, tag});
                cursor.close();
            }
        }catch (Exception e) {
            // An exception here, such as the table not existing yet, leads to the table being
            // created.
            createTable();
        }
        Cursor cursor = queryEquals(classNameColumn, tag);
        if (cursor == null || cursor.getCount() == 0 ){
            executeAny("insert into " +cacheTableName2 + "(className,jsonData,date_time) values(?,?,?)", new Object[]{tag, jsonData,tM});
        }
        else {
            cursor.moveToFirst();
            runSqlStatement("update " +cacheTableName2 + " Set "+dateColumn+" = ?, " + jsonColumn +" = ? where " + classNameColumn +" = ?", new Object[]{tM, jsonData, tag});
            cursor.close();
        }
    }
    /**
     * Returns {jsonData, date_time as decimal text}; for example, a row stored with time 12345
     * gives {payload, "12345"}. Returns an empty array when the key is absent or the read fails.
     */
    public String[] getCachedEntry(String tag){
        String sql = "select * from "+cacheTableName2+" where "+classNameColumn+" = ?";
        Cursor cursor = null;
        try {
            cursor = query(sql, new String[]{tag});
        }
        catch (Exception c){
            // After a failed query the cursor stays null once the table is created, so the method
            // returns the empty array.
            createTable();
        }
        String[] data = {};
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                data = new String[]{cursor.getString(1), cursor.getLong(2) + ""};
            }
        }
        catch (Exception e){e.printStackTrace();}
        finally {if (cursor != null)
            cursor.close();
        }
        return data;
    }
    /**
     * Deletes every row but keeps the table; if the delete fails, the table is created so later
     * calls find it.
     */
    public void clearCache(){
        try {
            runSql("DELETE FROM " + cacheTableName2, null);
        }catch (Exception e){
            createTable();
        }
    }
}
