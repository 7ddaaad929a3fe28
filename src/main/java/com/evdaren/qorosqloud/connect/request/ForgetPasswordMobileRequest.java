/*
 * Builds and sends the mobile variant of the forgotten-password request. The caller sets a login
 * name and a ResultCallback, then calls send. send wraps the name under the data object name and
 * posts it through an AuthorizedRequestTask, and the ForgetPasswordMobileCallback parses the
 * status reply. An empty login name makes buildJson and buildRequestBody return null.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordMobileRequest implements ApiRequest {
	/**
	 * Package-private so ForgetPasswordMobileCallback can read it.
	 */
	Context context;
	
	private ResponseListener responseCallback;
	
	private String loginName;
	
	public ForgetPasswordMobileRequest(Context context){
		this.context = context;
		
	}
	
	/**
	 * Produces {"<data object name>": {"<login name key>": loginName}}, with both keys read from
	 * string resources.
	 */
	public String buildRequestBody(){
        String buildRequestBody = null;
        
        //先确定json内容串
        JSONObject jsonContent = this.buildJson();
        if(jsonContent != null){
	        //打包成报文信息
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
	
	/**
	 * Must precede send, because send registers the listener held at that moment.
	 */
	public void setCallback(ResultCallback resultCallback){
		this.responseCallback = new ForgetPasswordMobileCallback(this, resultCallback);
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();
			// Null and "" are both rejected, and either one leaves the result null.
			if (TextUtils.isEmpty(loginName)) {
				AppLog.logWithToast(context, "aa", "LoginName == null");
			} else {
				json.put(
						context.getString(R.string.JSO_ATT_LOGIN_NAME),
						loginName);

				result = json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public String getDataObjectName() {
		return context
				.getString(R.string.DATA_OBJ_FORGET_PASSWORD_MOBILE);
	}

	@Override
	public ResultListener getObjectHandler() {
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}

	
	/**
	 * The body is built here, so setLoginName must be called before send.
	 */
	public void send(){
		AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
		requestTask.setResponseListener(responseCallback);
		requestTask.execute(context, "https://mobile.carmaker.example/Registration/ForgetPasswordMobile.ashx", this.buildRequestBody());
		
	}
	

}
