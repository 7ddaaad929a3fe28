/*
 * Builds and sends the step that checks a mobile verification code for a forgotten password. The
 * caller sets a login name, a verify code and a ResultCallback, then calls send. send wraps both
 * fields under the data object name and posts them through an AuthorizedRequestTask, and the
 * ForgetPasswordVerifyMobileCallback parses the token reply. buildJson returns null unless both
 * fields pass its checks.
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

public class ForgetPasswordVerifyMobileRequest implements ApiRequest {
	/**
	 * Package-private so ForgetPasswordVerifyMobileCallback can read it.
	 */
	Context context;
	
	private ResponseListener responseCallback;
	
	private String loginName;
	private String verifyCode;
	
	public ForgetPasswordVerifyMobileRequest(Context context){
		this.context = context;

	}
	
	/**
	 * Produces {"<data object name>": {login name, verify code}}; it returns null when buildJson
	 * gives null.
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
	 * Must be called before send, because send registers the listener current at that time.
	 */
	public void setCallback(ResultCallback resultCallback){
		this.responseCallback = new ForgetPasswordVerifyMobileCallback(this, resultCallback);
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	@Override
	public JSONObject buildJson() {
		JSONObject result = null;
		try {
			JSONObject json = new JSONObject();
			if (TextUtils.isEmpty(loginName)) {
				AppLog.logWithToast(context, "aa", "mLoginName == null");
			} else {
				json.put(
						context.getString(R.string.JSO_ATT_LOGIN_NAME),
						loginName);
				// The login name is already in json at this point, but result stays null unless
				// the code also passes, so a partial object is never returned.
				if(TextUtils.isEmpty(verifyCode)){
					AppLog.logWithToast(context, "aa", "mVerifyCode == null");
				}else{
					// Only an exact length of 6 passes: "12345" and "1234567" both yield null.
					// Characters are not checked, only the count.
					if(verifyCode.length() != 6){
						AppLog.logWithToast(context, "aa", "mVerifyCode.length != 6");
					}else{
						json.put(
								context.getString(R.string.JSO_ATT_VERIFY_CODE),
								verifyCode);
						result = json;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public String getDataObjectName() {
		return context
				.getString(R.string.DATA_OBJ_FORGET_PASSWORD_VERIFY_MOBILE);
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
	 * The body is built at send time, so both setters must run first.
	 */
	public void send(){
		AuthorizedRequestTask requestTask = new AuthorizedRequestTask();
		requestTask.setResponseListener(responseCallback);
        requestTask.execute(context, "https://mobile.carmaker.example/Registration/ForgetPasswordVerifyMobile.ashx", this.buildRequestBody());
		
	}
	

}
