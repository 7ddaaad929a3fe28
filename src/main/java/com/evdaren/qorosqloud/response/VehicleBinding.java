/*
 * Builds one vehicle binding from a JSON object. The constructor reads the VIN, a display nickname
 * and an integer binding type, and the getters return them. The no-argument constructor leaves
 * them null, null and 0. A nickname that is empty or spells null in any letter case is replaced by
 * the app's default name string.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleBinding {

	private String vin;
	private String nickname;
	private int bindingType;

	public VehicleBinding() {
	}

	public VehicleBinding(Context context, JSONObject jsonObj) {
		// With AppLog.enabled each field is read in its own try, so one missing key does not stop
		// the others.
		if (AppLog.enabled) {

			try {
				vin = jsonObj.getString(context.getString(R.string.JSO_ATT_VIN));
			} catch (JSONException e) {
			}

			try {
				nickname = jsonObj.getString(context.getString(R.string.JSO_ATT_CAR_NICK));
				// An empty value, or the text null in any case such as "Null", gets the default
				// name.
				if (TextUtils.isEmpty(nickname)) {
					nickname = context.getString(R.string.my_qoros);
				} else if (nickname.toUpperCase().equals("NULL")) {
					nickname = context.getString(R.string.my_qoros);
				}
			} catch (JSONException e) {
			}

			try {
				bindingType = jsonObj.getInt(context.getString(R.string.JSO_ATT_BINDING_TYPE));
			} catch (JSONException e) {
			}
		}

		// Runs in every mode and shares one try, so a missing nickname key leaves nickname and
		// bindingType with whatever they already held after vin is set.
		try {
			vin = jsonObj.getString(context.getString(R.string.JSO_ATT_VIN));
			nickname = jsonObj.getString(context.getString(R.string.JSO_ATT_CAR_NICK));
			if (TextUtils.isEmpty(nickname)) {
				nickname = context.getString(R.string.my_qoros);
			} else if (nickname.toUpperCase().equals("NULL")) {
				nickname = context.getString(R.string.my_qoros);
			}
			bindingType = jsonObj.getInt(context.getString(R.string.JSO_ATT_BINDING_TYPE));
		} catch (JSONException e) {
		}

	}

	public String getVin() {
		return vin;
	}

	public String getNickname() {
		return nickname;
	}

	public int getBindingType() {
		return bindingType;
	}

}
