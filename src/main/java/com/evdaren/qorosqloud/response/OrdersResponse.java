/*
 * Parses an orders reply into a list of ProductInfo orders and a list of ServiceRecord services,
 * and stores successful live replies in CacheTableDb under their url. An instance made with the
 * no-argument constructor has timestamp 0 until parse stamps it. One made with a timestamp is
 * marked cached and, when that timestamp is non-zero, writes nothing. Callers run parse first and
 * then read the services.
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

public class OrdersResponse implements ApiResponse {
	private int code = -1;
	private String errorDescription;
	private ArrayList orders;
	private ArrayList services;
	/**
	 * Milliseconds since the epoch; 0 means this reply has not yet been written to the cache.
	 */
	private long timestamp;
	/**
	 * Set to true only by the timestamp constructor.
	 */
	private boolean cached;
	
	//获取一个在线的Order
	public OrdersResponse() {
	}
	
	//获取一个缓存的Order
	public OrdersResponse(long timestamp) {
		this.timestamp = timestamp;
		this.cached = true;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObject, String url)
			throws JSONException {
		JSONObject jso = null;
		if(AppLog.enabled){
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}

			try {
				code = jso.getInt(context
						.getString(R.string.JSO_ATT_CODE));
			} catch (JSONException e) {
			}
			if (code != 0) {
				try {
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
			} else {
				//添加缓存数据
				if(timestamp==0 && code == 0){
					// The current time becomes the timestamp, and the text of the object being
					// read (not always the whole reply) is upserted under the url. Because this
					// happens before the lists are built, the entry exists even when elements fail
					// later. Since timestamp is now non-zero, a second parse on the same instance
					// does not write again.
					timestamp = System.currentTimeMillis();
					CacheTableDb cacheTableDb = new CacheTableDb(context);
					cacheTableDb.upsertEntry(url, jso.toString(),timestamp);
					cacheTableDb.close();
				}
				
				// Both lists are created before their arrays are read, so after code 0 they are
				// never null, and each is empty when its array is missing. A JSONException from
				// any element ends that loop but keeps the earlier items.
				orders = new ArrayList();
				try {

					JSONArray jsonArray = jso
							.getJSONArray(context
									.getString(R.string.JSO_ATT_ORDERS));
					for (int i = 0; i < jsonArray.length(); i++) {
						orders.add(new ProductInfo(context,
								jsonArray.getJSONObject(i)));
					}

				} catch (JSONException e) {
				}
				
				services = new ArrayList();
				try {
					JSONArray jsonArray = jso
							.getJSONArray(context.getString(R.string.JSO_ATT_CURRENT_AVAILABLE_SERVICE));
					for (int i = 0; i < jsonArray.length(); i++) {
						services.add(new ServiceRecord(context,
								jsonArray.getJSONObject(i)));
					}
				} catch (JSONException e) {
				}
			}
		}else{
			try {
				jso = jsonObject.getJSONObject(url);
			} catch (JSONException e) {
				jso = jsonObject;
			}

			// Without AppLog.enabled a missing code throws here, before anything is cached or any
			// list exists.
			code = jso.getInt(context
					.getString(R.string.JSO_ATT_CODE));

			if (code != 0) {
				try {
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
			} else {
				//添加缓存数据
				if(timestamp==0 && code == 0){
					timestamp = System.currentTimeMillis();
					CacheTableDb cacheTableDb = new CacheTableDb(context);
					cacheTableDb.upsertEntry(url, jso.toString(),timestamp);
					cacheTableDb.close();
				}
				
				orders = new ArrayList();
				try {

					JSONArray jsonArray = jso
							.getJSONArray(context
									.getString(R.string.JSO_ATT_ORDERS));
					for (int i = 0; i < jsonArray.length(); i++) {
						orders.add(new ProductInfo(context,
								jsonArray.getJSONObject(i)));
					}

				} catch (JSONException e) {
				}
				
				services = new ArrayList();
				try {
					JSONArray jsonArray = jso
							.getJSONArray(context.getString(R.string.JSO_ATT_CURRENT_AVAILABLE_SERVICE));
					for (int i = 0; i < jsonArray.length(); i++) {
						services.add(new ServiceRecord(context,
								jsonArray.getJSONObject(i)));
					}
				} catch (JSONException e) {
				}
			}
		}

	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public ArrayList getServices() {
		return services;
	}
}
