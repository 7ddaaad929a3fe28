/*
 * Handles the vehicle-binding list reply during login. With no bound vehicles it logs the user out
 * with id 0 and shows an error. Otherwise it keeps the saved VIN if it is among the bindings, else
 * it saves the first binding's VIN. It then runs the version, SMS, captcha and trial requests
 * through one RequestAssembler, whose callback is LoginSuccessCallback.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.UserBindingListResponse;
import com.evdaren.qorosqloud.response.VehicleBinding;

/**
 * 请求车辆绑定回调
 */
class CarBindingCallback implements ResultCallback {
	
	final ActivityLogin activity;
	
	CarBindingCallback(ActivityLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiResponse response) {
		
		// 连接错误
		if (response == null) {
			activity.loadingDialog.dismiss();
			return;
		}
		
		// 服务器返回错误码
		if (response.getCode() != 0) {
			activity.loadingDialog.dismiss();
			return;
		}
		
		// 判断车辆是否存在
		UserBindingListResponse userBindingList = (UserBindingListResponse)response;
		if (userBindingList.getUsers().isEmpty()) {
			// 车辆为空
			// 用户ID为0,人为登出状态
			AppSettings.saveUserId(activity, 0);
			activity.loadingDialog.dismiss();
			activity.showErrorDialog(R.string.no_binding_car, R.string.vcError);
		} else {
			String savedVin = AppSettings.getVin(activity);
			if (!TextUtils.isEmpty(savedVin)) {
				// The saved VIN is cleared only when the last index is reached without a match.
				// Example: saved X with bindings [Y, X] breaks at i=1 and keeps X; with [Y, Z] it
				// is nulled at i=1, and Y is saved below.
				for (int i = 0; i < userBindingList.getUsers().size(); i++) {
					if (((VehicleBinding) userBindingList.getUsers().get(i)).getVin().equals(savedVin)) {
						break;
					} else {
						if (i == userBindingList.getUsers().size() - 1) {
							savedVin = null;
						}
					}
				}
			} 
			
			if (TextUtils.isEmpty(savedVin)) {
				// 当vin为空或者找不到已保存的车辆时，默认选择第一个车辆
				AppSettings.saveVin(activity, ((VehicleBinding) userBindingList.getUsers().get(0)).getVin());
			} 
			
			// 发起登陆其他请求
			RequestAssembler assembler = new RequestAssembler(activity);
			assembler.addRequest(activity.createVersionRequest());
			assembler.addRequest(activity.createSmsRequest());
			assembler.addRequest(activity.createCaptchaRequest());
			assembler.addRequest(activity.createTrialRequest());
			
			assembler.setCallback(new LoginSuccessCallback(this));
			assembler.execute();
		}
	}

}
