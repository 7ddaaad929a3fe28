/*
 * Parses a driving-score API reply into the current eco and safe point totals, a has-safe-drive
 * flag, and eco and safe record lists split by query type. parse first unwraps the object stored
 * under the action key and reads the result code. On success it stores the unwrapped JSON in
 * CacheTableDb before reading the other fields; on failure it reads only the error description.
 * Records pass through addEcoRecord and addSafeRecord, which sort each QueryResult into one of
 * four lists per kind. When AppLog.enabled is true every read is guarded so missing fields keep
 * their defaults; otherwise a missing code, flag or point total throws out of parse.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DrivingScoreResponse implements ApiResponse{
	/**
	 * Starts at -1 so that, in the guarded branch, a reply whose code cannot be read stays
	 * non-zero and takes the error path instead of passing as success code 0.
	 */
	private int resultCode = -1;
	private String errorDescription;
	private boolean fromCache;
	private long timestamp;
	private double currentEcoPoint;
	private double currentSafePoint;
	private boolean hasSafeDrive;
	/**
	 * Each list stays null until the first record of its type arrives, so a getter returns null,
	 * not an empty list, when the reply had no such records.
	 */
	private ArrayList ecoRecordsOfType1,ecoRecordsOfType2,ecoRecordsOfType4,ecoRecordsOfType8;
	private ArrayList safeRecordsOfType1,safeRecordsOfType2,safeRecordsOfType8,safeRecordsOfType4;

	public DrivingScoreResponse(){

	}
	
	/**
	 * Sets fromCache; a non-zero timeStamp also makes parse skip writing the reply to the cache,
	 * because that write only happens while timestamp is 0.
	 */
	public DrivingScoreResponse(long timeStamp){
		this.timestamp=timeStamp;
		this.fromCache=true;
	}
	

	/**
	 * Buckets by getQueryType: 1, 2, 4 and 8 each have their own list, created on first use, so a
	 * record of type 4 lands in ecoRecordsOfType4; a record of any other type is dropped without
	 * notice.
	 */
	private void addEcoRecord(QueryResult record){
		if(record.getQueryType()==1){
			if(ecoRecordsOfType1==null){
				ecoRecordsOfType1=new ArrayList();
			}
			ecoRecordsOfType1.add(record);
		}else if(record.getQueryType()==2){
			if(ecoRecordsOfType2==null){
				ecoRecordsOfType2=new ArrayList();
			}
			ecoRecordsOfType2.add(record);
		}else if(record.getQueryType()==4){
			if(ecoRecordsOfType4==null){
				ecoRecordsOfType4=new ArrayList();
			}
			ecoRecordsOfType4.add(record);
		}else if(record.getQueryType()==8){
			if(ecoRecordsOfType8==null){
				ecoRecordsOfType8=new ArrayList();
			}
			ecoRecordsOfType8.add(record);
		}
	}

	/**
	 * Same bucketing as addEcoRecord for safe records; the order of the type checks differs, but
	 * each type still maps to its own list.
	 */
	private void addSafeRecord(QueryResult record){
		if(record.getQueryType()==1){
			if(safeRecordsOfType1==null){
				safeRecordsOfType1=new ArrayList();
			}
			safeRecordsOfType1.add(record);
		}else if(record.getQueryType()==2){
			if(safeRecordsOfType2==null){
				safeRecordsOfType2=new ArrayList();
			}
			safeRecordsOfType2.add(record);
		}else if(record.getQueryType()==8){
			if(safeRecordsOfType8==null){
				safeRecordsOfType8=new ArrayList();
			}
			safeRecordsOfType8.add(record);
		}else if(record.getQueryType()==4){
			if(safeRecordsOfType4==null){
				safeRecordsOfType4=new ArrayList();
			}
			safeRecordsOfType4.add(record);
		}
	}

	@Override
	public int getCode() {
		return resultCode;
	}

	public void parse(Context context,JSONObject jsonObject,String action) throws JSONException{
		if(AppLog.enabled){
			// If no child object exists under action, the exception is swallowed and the given
			// object is parsed as it is, so parse accepts an object with or without the wrapper;
			// the copy written to the cache below has none.
			try {
				jsonObject=jsonObject.getJSONObject(action);
			} catch (JSONException e2) {
			}
			try{
				resultCode=jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
			}catch(JSONException e){
			}
			if (resultCode != 0) {
				try {
					errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
				
			}else{
				
				// A timestamp set through the constructor skips this write. The entry is stored
				// before the remaining fields are read, so a later read failure does not undo it.
				if(timestamp==0&&resultCode==0){
					timestamp=System.currentTimeMillis();
					CacheTableDb db=new CacheTableDb(context);
					db.upsertEntry(action,jsonObject.toString(),timestamp);
					db.close();
				}
				try {
					hasSafeDrive=jsonObject.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
				} catch (JSONException e) {
				}
				try {
					currentEcoPoint=jsonObject.getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_ECO_POINT));
				} catch (JSONException e) {
				}
				try {
					currentSafePoint=jsonObject.getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_SAFE_POINT));
				} catch (JSONException e) {
				}
				JSONArray tArray=null;
				
				// A missing or non-array eco data field leaves every eco list null; if one element
				// fails, the records added before it remain.
				try{
					tArray=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_ECO_DATA));
					
					for(int i=0;i<tArray.length();i++){
						addEcoRecord(new QueryResult(context,tArray.getJSONObject(i)));
					}
				}catch(JSONException e){
				}
				
				try{
					tArray=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_SAFE_DATA));
					for(int i=0;i<tArray.length();i++){
						addSafeRecord(new QueryResult(context,tArray.getJSONObject(i)));
					}	
					
				}catch(JSONException e){
				}
			}
		}else{

			try{
				jsonObject=jsonObject.getJSONObject(action);
			}catch(JSONException e2){
				
			}
			resultCode=jsonObject.getInt(context.getString(R.string.JSO_ATT_CODE));
			if (resultCode != 0) {
				try {
					errorDescription = jsonObject.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
				
			}else{
				// As in the guarded branch, the cache entry is written before the flag and totals
				// are read, so a reply lacking them is still cached even though parse then throws.
				if(timestamp==0&&resultCode==0){
					timestamp=System.currentTimeMillis();
					CacheTableDb db=new CacheTableDb(context);
					db.upsertEntry(action,jsonObject.toString(),timestamp);
					db.close();
				}
				// These three reads are unguarded here, so a reply missing any of them throws
				// JSONException to the caller.
				hasSafeDrive=jsonObject.getBoolean(context.getString(R.string.JSO_ATT_HAS_SAFE_DRIVE));
				currentEcoPoint=jsonObject.getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_ECO_POINT));
				currentSafePoint=jsonObject.getDouble(context.getString(R.string.JSO_ATT_CURRENT_TOTAL_SAFE_POINT));
				JSONArray tArray=null;
				// The record arrays stay optional in this branch too: a failure is printed and
				// parsing moves on to the safe data.
				try{
					tArray=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_ECO_DATA));
					for(int i=0;i<tArray.length();i++){
						addEcoRecord(new QueryResult(context,tArray.getJSONObject(i)));
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				try{
					tArray=jsonObject.getJSONArray(context.getString(R.string.JSO_ATT_SAFE_DATA));
					for(int i=0;i<tArray.length();i++){
						addSafeRecord(new QueryResult(context,tArray.getJSONObject(i)));
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
	
			}
		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public long getTimestamp(){
		return timestamp;
	}
	
	public boolean isFromCache(){
		return fromCache;
	}
	
	public double getCurrentEcoPoint() {
		return currentEcoPoint;
	}

	public double getCurrentSafePoint() {
		return currentSafePoint;
	}

	public boolean hasSafeDrive() {
		return hasSafeDrive;
	}

	public ArrayList<QueryResult> getEcoRecordsOfType1() {
		return ecoRecordsOfType1;
	}

	public ArrayList<QueryResult> getEcoRecordsOfType2() {
		return ecoRecordsOfType2;
	}

	public ArrayList<QueryResult> getEcoRecordsOfType4() {
		return ecoRecordsOfType4;
	}

	public ArrayList<QueryResult> getEcoRecordsOfType8() {
		return ecoRecordsOfType8;
	}

	public ArrayList<QueryResult> getSafeRecordsOfType1() {
		return safeRecordsOfType1;
	}

	public ArrayList<QueryResult> getSafeRecordsOfType2() {
		return safeRecordsOfType2;
	}

	public ArrayList<QueryResult> getSafeRecordsOfType8() {
		return safeRecordsOfType8;
	}

	public ArrayList<QueryResult> getSafeRecordsOfType4() {
		return safeRecordsOfType4;
	}
	
}
