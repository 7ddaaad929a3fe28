/*
 * Builds and sends the login body: the trimmed username and password, the device's ANDROID_ID as
 * device token, this app's version name, a type id of 1, and an auth code when one is set. Unlike
 * the other requests, buildJsonString sends this object flat, without wrapping it under the data
 * object name. setResultCallback wraps the caller's callback in an AccountResultCallback, and send
 * hands that to an AuthorizedRequestTask.
 */
package com.evdaren.qorosqloud.connect.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.AuthorizedRequestTask;
import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest implements ApiRequest {

	public LoginRequest(Context context) {
		this.context = context;
	}

	Context context;
	private String username;
	private String password;
	private String authCode;
	private ResponseListener responseCallback;

	public void send() {
		AuthorizedRequestTask task = new AuthorizedRequestTask();
		task.setResponseListener(responseCallback);
		// If buildJson failed, the body passed here is null.
		task.execute(context, "https://mobile.example/Account/Login.ashx", buildJsonString());
	}

	public void setResultCallback(ResultCallback resultCallback) {
		responseCallback = new AccountResultCallback(this, resultCallback);
	}

	public void setUsername(String usn) {
		// Trimming here means a username made only of spaces becomes empty and is rejected by
		// buildJson. A null argument throws.
		this.username = usn.trim();
	}

	@Override
	public JSONObject buildJson() {
		JSONObject userInfo = new JSONObject();
		try {
			// Username and password are both required. If either is empty, the body is null and a
			// log and toast are shown.
			if (TextUtils.isEmpty(username)) {
				AppLog.logWithToast(context, "aa", "Username == null");
				userInfo = null;
			} else {
				userInfo.put(context.getString(R.string.JSO_ATT_USER), username);
				if (TextUtils.isEmpty(password)) {
					AppLog.logWithToast(context, "aa", "mPassword == null");
					userInfo = null;
				} else {
					userInfo.put(context.getString(R.string.JSO_ATT_PASSWORD), password);
					// The device token is the Settings.Secure ANDROID_ID read through this
					// context's content resolver.
					String deviceToken = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
					userInfo.put(context.getString(R.string.JSO_ATT_DEVICE_TOKEN), deviceToken);

					String versionName;
					try {
						// The version name is read from the package manager for this app's own
						// package. If the package isn't found, the body is dropped and null is
						// returned at once.
						PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
						versionName = pInfo.versionName;
						userInfo.put(context.getString(R.string.JSO_ATT_VERSION), versionName);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						userInfo = null;
						AppLog.logWithToast(context, "aa", "versionName == null");
						return userInfo;
					}

					// The type id sent for this request is always 1.
					userInfo.put(context.getString(R.string.JSO_ATT_TYPEID), 1);
					// The auth code is optional. An empty one is logged and toasted, but the body
					// is still returned without it.
					if (TextUtils.isEmpty(authCode)) {
						AppLog.logWithToast(context, "aa", "mAuthCode == null");
					} else {
						userInfo.put(context.getString(R.string.JSO_ATT_AUTH_CODE), authCode);
					}
				}
			}
		} catch (JSONException e) {
			userInfo = null;
			e.printStackTrace();
		}
		return userInfo;

	}

	public void setPassword(String pwd) {
		// Trimmed like the username, so a password of only spaces counts as empty. A null argument
		// throws.
		this.password = pwd.trim();
	}

	@Override
	public String getDataObjectName() {
		return context.getString(R.string.DATA_OBJ_USERINFO);
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	@Override
	public ResultListener getObjectHandler() {
		// Login has no timed handler, so this is null.
		return null;
	}

	@Override
	public ResponseListener getListHandler() {
		return responseCallback;
	}

	public String buildJsonString() {
		JSONObject data = buildJson();
		// Sends the user info object as is; null from buildJson gives null here.
		return data != null ? data.toString() : null;
	}
}
