/*
 * Runs one JSON request to the server in the background and hands the answer to listeners on the
 * UI thread. performRequest first reads a cached entry for the request key and publishes it when a
 * result listener is set. It then posts the JSON through requestWithRetry only when a response
 * listener is set, the network is available and the JSON is non-null. If the server reports an
 * expired token, the token is refreshed and the request is repeated. The final String[] reaches
 * the response listener through onPostExecute and deliverResult, and progress codes reach the
 * progress listener along the way.
 */
package com.evdaren.qorosqloud.connect;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.provider.Settings;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.MissingFormatArgumentException;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorizedRequestTask extends AsyncTask<Object,Object,String[]>{
	
	private StartListener startListener;
	private ResultListener resultListener;
	private ResponseListener responseListener;
	private ProgressListener progressListener;
	 
	/**
	 * Progress is sent as {1, code}: 0 before the request, 1 before posting, 2 once the connection
	 * is open, 3 after the body is sent and 4 after a token refresh. Passing an Integer[] makes it
	 * the varargs array itself, so onProgressUpdate can cast it back to Integer[].
	 */
	public void reportProgress(int codes) {
		if (progressListener != null){
			publishProgress(new Integer[]{1,codes});
		}
		return;
	}
	
	public void setResultListener(ResultListener r) {
		this.resultListener = r;
	}
	
	public void setResponseListener(ResponseListener r) {
		this.responseListener = r;
	}
	
	public void setProgressListener(ProgressListener r) {
		this.progressListener = r;
	}
	
	protected void deliverResult(String[] s){
		super.onPostExecute(s);// 调用远程请求完成后的回调函数
		if (responseListener != null) { // 有请求结果回调函数？
			responseListener.onResponse(s); // 调用请求结果回调函数
		}
	}
	
	private CacheTableDb cache;
	
	/**
	 * Returns the UTF-8 body, or null when postJson yields nothing; a body that is not JSON is
	 * returned unchanged.
	 */
	private String requestWithRetry(Context ctx,String url,String json){
		String access_token = null;
		String respone = null;
		
		// 部分请求不携带access token
		if (NetUtils.isNotSkipRequest(url)){
			access_token = AppSettings.getAccessToken(ctx);
		}
		reportProgress(1);
		// 使用postJson网络接口
		byte[] respone_raw = NetworkClient.postJson(url,access_token,json.getBytes(),this);
		if (respone_raw != null){
			try {
				respone = new String(respone_raw,"UTF-8");
				// A failure while logging is ignored, so the response is still checked.
				try{
					AppLog.logDebug(respone);
				}catch (MissingFormatArgumentException ex){
					
				}
				try{
					JSONObject respone_foramted = new JSONObject(respone);
					// Only the code field is inspected; on the expired-token code the refresh is
					// sent with the token this request used.
					String result = respone_foramted.getString(ctx.getResources().getString(R.string.JSO_ATT_CODE));
					if (result.equals(ctx.getResources().getString(R.string.RESPONSE_CODE_ACCESS_TOKEN_EXPIRED))){
						String stored_token = AppSettings.getAccessToken(ctx);
						refreshAccessToken(ctx,access_token);
						String renewed_token = AppSettings.getAccessToken(ctx);
						// The refresh stores the new token, and the repeated call reads it back
						// through AppSettings. The call is repeated only when a new token was stored.
						if (renewed_token != null && !renewed_token.equals(stored_token)){
							respone = requestWithRetry(ctx,url,json);
						}
					}
				}catch (JSONException ex){
					ex.printStackTrace();
				}
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		return respone;
	}
	
	/**
	 * Posts the user id and the device's ANDROID_ID with the old token, and stores the returned
	 * token on code 0 or 900. Any failure leaves the stored token unchanged, so requestWithRetry
	 * does not repeat the call.
	 */
	private void refreshAccessToken(Context ctx,String old_token){
		String url = "https://mobile.vendor.example/Account/RefreshToken.ashx";
		JSONObject json = new JSONObject();
		try {
			json.put(ctx.getResources().getString(R.string.JSO_ATT_USERID), AppSettings.getUserId(ctx));
			json.put(ctx.getResources().getString(R.string.JSO_ATT_DEVICE_TOKEN),Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID));
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		byte[] respone_raw = NetworkClient.postJson(url, old_token, json.toString().getBytes(),this);
		reportProgress(4);
		if (respone_raw != null){
			try {
				String respone = new String(respone_raw,"UTF-8");
				JSONObject respone_foramted;
				respone_foramted = new JSONObject(respone);
				int result = respone_foramted.getInt(ctx.getResources().getString(R.string.JSO_ATT_CODE));
				if (result == 0 || result == 900){
					String access_token = respone_foramted.getString(ctx.getResources().getString(R.string.JSO_ATT_ACCESS_TOKEN));
					AppSettings.saveAccessToken(ctx, access_token);
				}
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}
	
// 远程请求执行过程中 调用的回调函数
	@Override
	protected void onProgressUpdate(Object... progress) {
		super.onProgressUpdate(progress);
		// The first element tags the update: 1 is a progress array, and 2 carries a cached
		// String[] in the second slot.
		if ((Integer)progress[0]==1) { // progress update
			if (progressListener!=null){ 		
				progressListener.onProgress((Integer[]) progress);
			}
		}else if ((Integer)progress[0]==2) { // cached result
			if (resultListener!=null) {
				resultListener.onResult((String[]) progress[1]);
			}
		} 
	}
	
	/**
	 * Returns null without a request when params is null, no response listener is set, no network
	 * is found or the JSON is null; the response listener then receives null.
	 */
	protected String[] performRequest(Object ... params){
		/**
		 * 
		 * Params
		 * 0 - context
		 * 1 - url
		 * 2 - json
		 * 3 - requestKey,mandatory only in the case of resultListener
		 * */

			String[] result = null;
			if (params == null) {
				return result;
			} else {
				/*-------从cache中读取返回值-----------------------*/
				if (resultListener != null) { // 已传回调函数
					if (params.length > 3) { // 参数对象中包含请求关键字
					String requestKey = params[3].toString(); // 获取请求关键字
					cache = new CacheTableDb((Context) params[0]); // 初始化数据库
					String[] cached = cache.getCachedEntry(requestKey); // 通过请求关键字从数据库中读取缓存的字串值
					cache.close();
					// The cached value is published as it is and before any network call, so the
					// result listener sees it first.
					publishProgress(2,cached);
					}
				}
				if (responseListener == null){
					return result;
				}else{
					if (!(NetUtils.isNetworkAvailable((Context) params[0]))){ // 没有检测到有效接入通道？
						return result;
					}else{
						reportProgress(0); // 报告进度
						if (params[2]==null) { // 无法获取JSON？
							return result;
						}else{ 
							// A one-element array whose element is null if the request failed.
							String respone = requestWithRetry((Context) params[0],(String) params[1], (String) params[2]);
							result = new String[]{respone};
							return result;
						}
					} 
				}
			}
	}
	
	@Override
	protected String[] doInBackground(Object... params) {
		return performRequest(params); // 远程请求服务器
	}

//远程请求执行完成后 调用的回调函数
	@Override
	protected void onPostExecute(String[] s) {
		deliverResult(s); // 调用远程请求完成后的回调函数
	}

// 远程请求执行前 调用的回调函数
	@Override
	protected void onPreExecute() {
		super.onPreExecute(); // 调用远程请求执行前的回调函数
		if (startListener != null) { // 有请求前回调函数
			startListener.onStart(); //  调用远程请求执行前的回调函数
		}
	}
}
