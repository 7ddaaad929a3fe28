/*
 * Builds and sends the forgotten-account request. The caller sets contact info, contact method and
 * a ResultCallback, then calls send. send wraps the fields from buildJson under the data object
 * name and hands the string to an AuthorizedRequestTask. The ForgetAccountCallback created in
 * setCallback parses the reply. buildJson returns null whenever a required field is missing, and
 * buildRequestBody then returns null too.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetAccountRequest implements ApiRequest {
	/**
	 * Package-private so ForgetAccountCallback can read it for parsing and resource lookup.
	 */
	Context context;
	
	private ResponseListener responseCallback;
	
	private int userId;
	
	private int contactMethod;
	private String contactInfo;
	
	public ForgetAccountRequest(Context context){
		this.context = context;
		
		userId = AppSettings.getUserId(context);
	}
	
	/**
	 * Produces {"<data object name>": {fields}}, with both the outer key and the inner keys taken
	 * from string resources; it returns null if buildJson gives null or a put fails.
	 */
	public String buildRequestBody(){
        String buildRequestBody = null;
        // build post parameter
        JSONObject jsonContent = this.buildJson();
        if(jsonContent != null){
	        JSONObject jsonBody = new JSONObject();
	        try {
				jsonBody.put(this.getDataObjectName(), jsonContent);
				buildRequestBody = jsonBody.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }

        return buildRequestBody;
	}
	
	public void setContactMethod(int contactMethod){
		this.contactMethod = contactMethod;
	}
	
	/**
	 * Must be called before send, because send registers whatever responseCallback holds at that
	 * moment.
	 */
	public void setCallback(ResultCallback resultCallback){
		this.responseCallback = new ForgetAccountCallback(this, resultCallback);
	}
	
	public void setContactInfo(String contactInfo){
		this.contactInfo = contactInfo;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();
			// Contact info is checked first; an empty or null value stops the build before the
			// contact method is examined.
			if (TextUtils.isEmpty(contactInfo)) {
				AppLog.logWithToast(context, "aa", "contactInfo == null");
			} else {
				json.put(
						context.getString(R.string.JSO_ATT_CONTACT_INFO),
						contactInfo);
				
				// 0 is the int default, so an unset contact method yields null just as missing
				// contact info does.
				if (contactMethod == 0) {
					AppLog.logWithToast(context, "aa", "contactMethod == 0");
				} else {
					json.put(
							context.getString(R.string.JSO_ATT_CONTACT_METHOD),
							contactMethod);
					
					result = json;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getDataObjectName() {
		return context
				.getString(R.string.DATA_OBJ_FORGET_ACCOUNT);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	/**
	 * Replies are routed through this list handler; getObjectHandler gives null for this request.
	 */
	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}

	
	/**
	 * The body is built at send time, so each setter must be called before this point to be
	 * included.
	 */
	public void send(){
		AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
		requestTask.setResponseListener(responseCallback);
		requestTask.execute(context, "https://mobile.carmaker.example/Registration/ForgetAccount.ashx", this.buildRequestBody());
		
	}
	

}
