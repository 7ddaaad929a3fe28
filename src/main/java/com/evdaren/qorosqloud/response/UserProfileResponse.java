/*
 * Parses a user profile reply into a nickname, an icon id, friend and badge counts, and a table of
 * eco points per VIN. After choosing the url-keyed object or the whole reply, code 0 fills the
 * profile fields, and any other code fills only the error description. Under AppLog.enabled every
 * key is optional. Otherwise the code and the four profile keys are required, while the points
 * array stays optional in both branches. Callers run parse and then use the getters.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileResponse implements ApiResponse {
	/**
	 * -1 marks "no code read" and leads to the error path.
	 */
	private int code = -1;
	private String errorDescription;
	private String nickname;
	private String userIconId;
	private int friendCount;
	private int badgeCount;
	/**
	 * Maps each VIN string to an Integer point value. It stays null unless a reply with code 0 was
	 * parsed.
	 */
	private Hashtable ecoPoints;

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

			try{
				code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));
			}catch(JSONException e){
			}

			if (code != 0) {
				try {
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
			} else {
				// Each profile key is read in its own try block, so a missing nickname leaves it
				// null while the counts and points are still read.
				try {
					nickname = jso
							.getString(context.getString(R.string.JSO_ATT_NICKNAME));
				} catch (JSONException e) {
				}

				try {
					userIconId = jso
							.getString(context
									.getString(R.string.JSO_ATT_USER_ICON_ID));
				} catch (JSONException e) {
				}

				try {
					friendCount = jso
							.getInt(context
									.getString(R.string.JSO_ATT_FRIEND_COUNT));
				} catch (JSONException e) {
				}

				try {
					badgeCount = jso
							.getInt(context.getString(R.string.JSO_ATT_BADGE_COUNT));
				} catch (JSONException e) {
				}

				// Created before the array lookup, so a successful parse without the eco-point
				// array still yields an empty table and never null.
				ecoPoints = new Hashtable();
				try {
					JSONArray jsonArray = jso
							.getJSONArray(context.getString(R.string.JSO_ATT_ECO_POINT));
					// Each element's VIN maps to its point value, and a repeated VIN keeps the
					// last one; the same VIN with 10 and then 25 leaves 25. An element missing
					// either key throws JSONException, which ends the loop but keeps the points
					// already stored.
					for (int i = 0; i < jsonArray.length(); i++) {
						ecoPoints
								.put(jsonArray
										.getJSONObject(i)
										.getString(context
												.getString(R.string.JSO_ATT_VIN)),
										jsonArray
												.getJSONObject(i)
												.getInt(context
														.getString(R.string.JSO_ATT_POINT)));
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

			code = jso.getInt(context.getString(R.string.JSO_ATT_CODE));

			if (code != 0) {
				try {
					errorDescription = jso
							.getString(context
									.getString(R.string.JSO_ATT_ERROR_DESCRIPTION));
				} catch (JSONException e) {
				}
			} else {
				// These four reads are required here: the first one missing throws out of parse
				// with code already 0 and ecoPoints still null.
				nickname = jso
						.getString(context.getString(R.string.JSO_ATT_NICKNAME));
				userIconId = jso.getString(context
						.getString(R.string.JSO_ATT_USER_ICON_ID));
				friendCount = jso
						.getInt(context.getString(R.string.JSO_ATT_FRIEND_COUNT));
				badgeCount = jso.getInt(context
						.getString(R.string.JSO_ATT_BADGE_COUNT));

				ecoPoints = new Hashtable();
				try {
					JSONArray jsonArray = jso.getJSONArray(context
							.getString(R.string.JSO_ATT_ECO_POINT));
					for (int i = 0; i < jsonArray.length(); i++) {
						ecoPoints
								.put(jsonArray
										.getJSONObject(i)
										.getString(context
												.getString(R.string.JSO_ATT_VIN)),
										jsonArray
												.getJSONObject(i)
												.getInt(context
														.getString(R.string.JSO_ATT_POINT)));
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

	public String getNickname() {
		return nickname;
	}

	public String getUserIconId() {
		return userIconId;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public int getBadgeCount() {
		return badgeCount;
	}

	/**
	 * Returns null after a failed or missing parse, and an empty table when the reply had no
	 * points.
	 */
	public Hashtable getEcoPoints() {
		return ecoPoints;
	}
}
