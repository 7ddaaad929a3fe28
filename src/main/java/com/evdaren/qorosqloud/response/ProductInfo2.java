/*
 * Builds one product record from a JSON object, copying each key named by a string resource into a
 * field that a getter then returns. The constructor that takes a JSON object parses at once. The
 * no-argument one leaves every field at its default of 0, false or null. With AppLog.enabled every
 * key is optional. Otherwise all keys except id and key are required, and the first missing or
 * mistyped one aborts construction with a JSONException.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo2 {
	private int id;
	private String name;
	private String nameEn;
	private String description;
	private String descriptionEn;
	private String imagesId;
	private String sGrayImageId;
	private int type;
	private boolean getStatus;
	/**
	 * Read as a long from its key.
	 */
	private long getDate;
	private int progress;
	private String progressImageId;
	private int totalGet;
	private String key;

	public ProductInfo2() {
	}

	/**
	 * Can throw only when AppLog.enabled is off, because the lenient branch catches each lookup
	 * separately.
	 */
	public ProductInfo2(Context context, JSONObject jso) throws JSONException {
		parse(context, jso);
	}

	private void parse(Context context, JSONObject jso) throws JSONException {
		// Each key has its own try block, so a bad key affects only its own field and the keys
		// after it are still read. For example, an object without the type key gives type 0 with
		// every other field filled.
		if (AppLog.enabled) {
			try {
				id = jso.getInt(context.getString(R.string.JSO_ATT_ID));
			} catch (JSONException e) {
			}

			try {
				name = jso.getString(context.getString(R.string.JSO_ATT_NAME));
			} catch (JSONException e) {
			}
			try {
				nameEn = jso.getString(context
						.getString(R.string.JSO_ATT_NAME_EN));
			} catch (JSONException e) {
			}

			try {
				description = jso.getString(context
						.getString(R.string.JSO_ATT_DESCRIPTION));
			} catch (JSONException e) {
			}
			try {
				descriptionEn = jso.getString(context
						.getString(R.string.JSO_ATT_DESCRIPTION_EN));
			} catch (JSONException e) {
			}

			try {
				imagesId = jso.getString(context
						.getString(R.string.JSO_ATT_IMAGES_ID));
			} catch (JSONException e) {
			}
			try {
				sGrayImageId = jso.getString(context
						.getString(R.string.JSO_ATT_SGRAY_IMAGE_ID));
			} catch (JSONException e) {
			}

			try {
				type = jso.getInt(context.getString(R.string.JSO_ATT_TYPE));
			} catch (JSONException e) {
			}

			try {
				// getBoolean accepts a JSON boolean or the text true or false in any case; any
				// other value leaves getStatus false here.
				getStatus = jso.getBoolean(context
						.getString(R.string.JSO_ATT_GET_STATUS));
			} catch (JSONException e) {
			}

			try {
				getDate = jso.getLong(context
						.getString(R.string.JSO_ATT_GET_DATE));
			} catch (JSONException e) {
			}

			try {
				progress = jso.getInt(context
						.getString(R.string.JSO_ATT_PROGRESS));
			} catch (JSONException e) {
			}

			try {
				progressImageId = jso
						.getString(context
								.getString(R.string.JSO_ATT_PROGRESS_IMAGE_ID));
			} catch (JSONException e) {
			}

			try {
				totalGet = jso.getInt(context
						.getString(R.string.JSO_ATT_TOTAL_GET));
			} catch (JSONException e) {
			}

			try {
				key = jso.getString(context
						.getString(R.string.JSO_ATT_KEY));
			} catch (JSONException e) {
			}
		} else {
			// In the strict branch id stays optional: a missing id leaves 0 and parsing goes on.
			try {
				id = jso.getInt(context.getString(R.string.JSO_ATT_ID));
			} catch (JSONException e) {
			}

			// From here on, each key is required in order: the first missing or mistyped one
			// throws, so the constructor fails and no object is produced.
			name = jso.getString(context.getString(R.string.JSO_ATT_NAME));
			nameEn = jso.getString(context.getString(R.string.JSO_ATT_NAME_EN));

			description = jso.getString(context
					.getString(R.string.JSO_ATT_DESCRIPTION));
			descriptionEn = jso.getString(context
					.getString(R.string.JSO_ATT_DESCRIPTION_EN));

			imagesId = jso.getString(context
					.getString(R.string.JSO_ATT_IMAGES_ID));
			sGrayImageId = jso.getString(context
					.getString(R.string.JSO_ATT_SGRAY_IMAGE_ID));

			type = jso.getInt(context.getString(R.string.JSO_ATT_TYPE));

			getStatus = jso.getBoolean(context
					.getString(R.string.JSO_ATT_GET_STATUS));

			// getLong also accepts a numeric string, so a date sent as text still parses.
			getDate = jso.getLong(context.getString(R.string.JSO_ATT_GET_DATE));

			progress = jso.getInt(context.getString(R.string.JSO_ATT_PROGRESS));

			progressImageId = jso.getString(context
					.getString(R.string.JSO_ATT_PROGRESS_IMAGE_ID));

			totalGet = jso.getInt(context.getString(R.string.JSO_ATT_TOTAL_GET));

			// Key is optional in both branches; without it getKey returns null.
			try {
				key = jso.getString(context
						.getString(R.string.JSO_ATT_KEY));
			} catch (JSONException e) {
			}
		}

	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public String getDescription() {
		return description;
	}

	public String getDescriptionEn() {
		return descriptionEn;
	}

	public String getImagesId() {
		return imagesId;
	}

	public String getSGrayImageId() {
		return sGrayImageId;
	}

	public int getType() {
		return type;
	}

	public boolean isGetStatus() {
		return getStatus;
	}

	public int getProgress() {
		return progress;
	}

	public String getProgressImageId() {
		return progressImageId;
	}

	public int getTotalGet() {
		return totalGet;
	}

	public String getKey() {
		return key;
	}
	
	
}
