/*
 * Parses vehicle details from a JSON reply and caches fresh replies locally. parse unwraps the
 * object under objKey and reads the result code. On code 0 it first writes the unwrapped object to
 * CacheTableDb under objKey with the current time, unless the instance was built with a cache
 * time. It then reads the model, trim, engine and transmission texts in both forms, the invoice
 * date, the warranty and threeR limits, the nickname and licenseNo. Error replies only fill
 * errorDescription. AppLog.enabled makes every field optional; otherwise the thirteen
 * specification fields are required, while nickname and licenseNo stay optional.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;
import android.text.TextUtils;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.db.CacheTableDb;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleInfoResponse implements ApiResponse {

	/**
	 * -1 until parsed; a lenient parse that finds no code takes the error path and writes nothing
	 * to the cache.
	 */
	private int code = -1;
	/**
	 * Zero marks a reply not yet cached, and parse then writes it and stores the write time in
	 * milliseconds; any non-zero value suppresses that write.
	 */
	private long cacheTime;
	private boolean cached;

	private String nickname;
	private String licenseNo;
	private String model;
	private String modelEn;
	private String trim;
	private String trimEn;
	private String engine;
	private String engineEn;
	private String transmission;
	private String transmissionEn;
	private long invoiceDate;
	private int warrantMileage;
	private int warrantTime;
	private int threeRMileage;
	private int threeRTime;
	private String errorDescription;

	public VehicleInfoResponse() {
		super();
	}

	/**
	 * Marks the instance as cached and keeps the given time; for any non-zero argument parse then
	 * skips the cache write, while 0 would still trigger it.
	 */
	public VehicleInfoResponse(long cacheTime) {
		super();
		this.cacheTime = cacheTime;
		this.cached = true;
	}

	@Override
	public int getCode() {
		return code;
	}

	public void parse(Context context, JSONObject jsonObj, String objKey) throws JSONException {

		if (AppLog.enabled) {

			try {
				jsonObj = jsonObj.getJSONObject(objKey);
			} catch (JSONException e) {
			}

			try {
				code = jsonObj.getInt(context.getString(R.string.JSO_ATT_CODE));
			} catch (JSONException e) {
			}

			if (code != 0) {

				try {
					errorDescription = jsonObj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}

			} else {

				// Written before any detail field is read, so the cache holds the object even if a
				// later strict read throws; the entry is keyed by objKey and stores the unwrapped
				// object, not the whole reply.
				if (cacheTime == 0 && code == 0) {
					cacheTime = System.currentTimeMillis();
					CacheTableDb db = new CacheTableDb(context);
					db.upsertEntry(objKey, jsonObj.toString(), cacheTime);
					db.close();
				}

				try {
					model = jsonObj.getString(context.getString(R.string.JSO_ATT_MODEL));
				} catch (JSONException e) {
				}

				try {
					modelEn = jsonObj.getString(context.getString(R.string.JSO_ATT_MODEL_EN));
				} catch (JSONException e) {
				}

				try {
					trim = jsonObj.getString(context.getString(R.string.JSO_ATT_TRIM));
				} catch (JSONException e) {
				}

				try {
					trimEn = jsonObj.getString(context.getString(R.string.JSO_ATT_TRIM_EN));
				} catch (JSONException e) {
				}

				try {
					engine = jsonObj.getString(context.getString(R.string.JSO_ATT_ENGINE));
				} catch (JSONException e) {
				}

				try {
					engineEn = jsonObj.getString(context.getString(R.string.JSO_ATT_ENGINE_EN));
				} catch (JSONException e) {
				}

				try {
					transmission = jsonObj.getString(context.getString(R.string.JSO_ATT_TRANSMISSION));
				} catch (JSONException e) {
				}

				try {
					transmissionEn = jsonObj.getString(context.getString(R.string.JSO_ATT_TRANSMISSION_EN));
				} catch (JSONException e) {
				}

				// Left at 0 when missing, and getInvoiceDate then substitutes the current time.
				try {
					invoiceDate = jsonObj.getLong((context.getString(R.string.JSO_ATT_INVOICE_DATE)));
				} catch (JSONException e) {
				}

				try {
					warrantMileage = jsonObj.getInt(context.getString(R.string.JSO_ATT_WARRANT_MILEAGE));
				} catch (JSONException e) {
				}

				try {
					warrantTime = jsonObj.getInt(context.getString(R.string.JSO_ATT_WARRANT_TIME));
				} catch (JSONException e) {
				}

				try {
					threeRMileage = jsonObj.getInt(context.getString(R.string.JSO_ATT_THREE_R_MILEAGE));
				} catch (JSONException e) {
				}

				try {
					threeRTime = jsonObj.getInt(context.getString(R.string.JSO_ATT_THREE_R_TIME));
				} catch (JSONException e) {
				}

				// An empty nickname, or "null" in any case, is replaced by the app's default name.
				try {
					nickname = jsonObj.getString(context.getString(R.string.JSO_ATT_NICKNAME));
					if (TextUtils.isEmpty(nickname)) {
						nickname = context.getString(R.string.my_qoros);
					} else if (nickname.toUpperCase().equals("NULL")) {
						nickname = context.getString(R.string.my_qoros);
					}
				} catch (JSONException e) {
				}

				try {
					licenseNo = jsonObj.getString(context.getString(R.string.JSO_ATT_LICENSE_NO));
				} catch (JSONException e) {
				}
			}

		} else {

			try {
				jsonObj = jsonObj.getJSONObject(objKey);
			} catch (JSONException e) {
			}

			code = jsonObj.getInt(context.getString(R.string.JSO_ATT_CODE));

			if (code != 0) {

				try {
					errorDescription = jsonObj.getString(context.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}

			} else {

				if (cacheTime == 0 && code == 0) {
					cacheTime = System.currentTimeMillis();
					CacheTableDb db = new CacheTableDb(context);
					db.upsertEntry(objKey, jsonObj.toString(), cacheTime);
					db.close();
				}

				// Strict mode: each of these thirteen reads throws on a missing key; fields read
				// before it keep their new values and the rest stay unset.
				model = jsonObj.getString(context.getString(R.string.JSO_ATT_MODEL));
				modelEn = jsonObj.getString(context.getString(R.string.JSO_ATT_MODEL_EN));
				trim = jsonObj.getString(context.getString(R.string.JSO_ATT_TRIM));
				trimEn = jsonObj.getString(context.getString(R.string.JSO_ATT_TRIM_EN));
				engine = jsonObj.getString(context.getString(R.string.JSO_ATT_ENGINE));
				engineEn = jsonObj.getString(context.getString(R.string.JSO_ATT_ENGINE_EN));
				transmission = jsonObj.getString(context.getString(R.string.JSO_ATT_TRANSMISSION));
				transmissionEn = jsonObj.getString(context.getString(R.string.JSO_ATT_TRANSMISSION_EN));
				invoiceDate = jsonObj.getLong((context.getString(R.string.JSO_ATT_INVOICE_DATE)));
				warrantMileage = jsonObj.getInt(context.getString(R.string.JSO_ATT_WARRANT_MILEAGE));
				warrantTime = jsonObj.getInt(context.getString(R.string.JSO_ATT_WARRANT_TIME));
				threeRMileage = jsonObj.getInt(context.getString(R.string.JSO_ATT_THREE_R_MILEAGE));
				threeRTime = jsonObj.getInt(context.getString(R.string.JSO_ATT_THREE_R_TIME));

				// Unlike the reads above, nickname and licenseNo are optional in strict mode too.
				try {
					nickname = jsonObj.getString(context.getString(R.string.JSO_ATT_NICKNAME));
					if (TextUtils.isEmpty(nickname)) {
						nickname = context.getString(R.string.my_qoros);
					} else if (nickname.toUpperCase().equals("NULL")) {
						nickname = context.getString(R.string.my_qoros);
					}
				} catch (JSONException e) {
				}

				try {
					licenseNo = jsonObj.getString(context.getString(R.string.JSO_ATT_LICENSE_NO));
				} catch (JSONException e) {
				}
			}

		}
	}

	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	public String getNickname() {
		return nickname;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public String getModel() {
		return model;
	}

	public String getModelEn() {
		return modelEn;
	}

	public String getTrim() {
		return trim;
	}

	public String getTrimEn() {
		return trimEn;
	}

	public String getEngine() {
		return engine;
	}

	public String getEngineEn() {
		return engineEn;
	}

	public String getTransmission() {
		return transmission;
	}

	public String getTransmissionEn() {
		return transmissionEn;
	}

	/**
	 * A zero date is replaced by the current time in seconds, for example 5,432 ms becomes 5, and
	 * that value is stored, so later calls return the same value.
	 */
	public long getInvoiceDate() {
		if (invoiceDate == 0)
			invoiceDate = System.currentTimeMillis() / 1000;
		return invoiceDate;
	}

	public int getWarrantMileage() {
		return warrantMileage;
	}

	public int getWarrantTime() {
		return warrantTime;
	}

	public int getThreeRMileage() {
		return threeRMileage;
	}

	public int getThreeRTime() {
		return threeRTime;
	}

	/**
	 * True only for instances built with the cache-time constructor; parse never changes it.
	 */
	public boolean isCached() {
		return cached;
	}

}
