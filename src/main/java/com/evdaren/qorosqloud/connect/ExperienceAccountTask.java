/*
 * Answers a request without contacting a server. doInBackground returns a fixed error body, and
 * onPostExecute passes it to the response listener in the same String[] form a real response uses.
 * The message is Chinese or English, depending on the locale.
 */
package com.evdaren.qorosqloud.connect;

import android.os.AsyncTask;

public class ExperienceAccountTask extends AsyncTask<Object,Object,String[]>{
	
	private StartListener startListener;
	private ResultListener resultListener;
	private ResponseListener responseListener;
	private ProgressListener progressListener;
	private String requestKey; 
	
	/**
	 * The body nests code -100 and a message under requestKey and repeats the code at the top
	 * level; key "x" gives {"x":{"code":-100,...},"code":-100}. The key is inserted unescaped, so
	 * it must not contain quotes.
	 */
	protected String[] createErrorResponse(Object... params) {
		if (NetUtils.isChineseLocale()){ 
			return new String[]{"{\"" + requestKey + "\":{\"code\":-100,\"errorDescription\":\"体验账号无法设置\"},\"code\":-100}"};
		} else {  
			return new String[]{"{\"" + requestKey + "\":{\"code\":-100,\"errorDescription\":\"Experience account can not edit\"},\"code\":-100}"};
		} 
	}
	
	public ExperienceAccountTask(String requestKey){
		this.requestKey = requestKey;
	}
	
	public void setResponseListener(ResponseListener r) {
		this.responseListener = r;
	}

// 远程请求执行完成后 调用的回调函数
	@Override
	protected void onPostExecute(String[] s) { 
		super.onPostExecute(s);
		if (responseListener != null) {
			responseListener.onResponse(s);
		}
	}

// 远程请求执行前 调用的回调函数
	@Override
	protected void onPreExecute() {
		super.onPreExecute(); 
		if (startListener != null) {
			startListener.onStart(); 	
		}
	}

// 远程请求执行过程中 调用的回调函数
	@Override
	protected void onProgressUpdate(Object... progress) {
		super.onProgressUpdate(progress);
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

	@Override
	protected String[] doInBackground(Object... params) { 
		return createErrorResponse(params); 
	}
}
