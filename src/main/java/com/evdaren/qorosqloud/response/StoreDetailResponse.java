/*
 * Parses a store-detail reply: after reading the status code under the given key, a zero code
 * fills the name, address, description, phone text, rating, category code, type, comment and saved
 * flag, decodes the cover string into bytes with ImageDecoder, and copies the image and image-id
 * arrays into String arrays; a non-zero code reads only the error text. The setters let callers
 * replace the name, address and rating after parsing, and the getters expose the text fields and
 * image list.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;
import android.util.Log;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import lib.codec.image.util.ImageDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailResponse implements ApiResponse {

    /**
     * Starts at -1, so a reply whose code cannot be read in the lenient branch takes the error
     * path.
     */
    private int code = -1;
    private String errorDescription;

    private String name;
    private String address;
    private String description;
    private String tels;
    private String rating;
    /**
     * Decoded cover bytes; null when the cover field is missing, empty or its decoding throws.
     */
    private byte[] cover;
    /**
     * Each element is the toString of the JSON value, so a number 42 becomes "42" and a nested
     * object becomes its JSON text.
     */
    private String[] images;
    private String[] imagesIds;
    private String comment;
    /**
     * false unless the reply sets the saved flag.
     */
    private boolean saved;

    private String type;

    private String categoryCode;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    public void parse(Context context, JSONObject res, String key) throws
            JSONException {
        // With AppLog.enabled each field has its own try block, so any missing field stays at its
        // default and the rest are still read.
        if (AppLog.enabled){
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e) {}
            try {
                code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            } catch (JSONException e) {}
            if (code != 0) {
                try {
                    errorDescription = res.getString(context.getString
                            (R.string.JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e) {}
            } else {
                try {
                    name = res.getString(context.getString(R.string.JSO_ATT_NAME));
                } catch (JSONException e) {}
                try {
                    address = res.getString(context.getString(R.string.JSO_ATT_ADDRESS));
                } catch (JSONException e) {}
                try {
                    description = res.getString(context.getString(R.string.JSO_ATT_DESCRIPTION));
                } catch (JSONException e) {}
                try {
                    tels = res.getString(context.getString(R.string.JSO_ATT_TELS));
                } catch (JSONException e) {}
                try {
                    rating = res.getString(context.getString(R.string.JSO_ATT_RATING));
                } catch (JSONException e) {}
                try {
                    categoryCode = res.getString(context.getString(R.string.JSO_ATT_CATEGORY_CODE));
                } catch (JSONException e) {}
                try {
                    type = res.getString(context.getString(R.string.JSO_ATT_TYPE));
                } catch (JSONException e) {}
                try {
                    String mCover = res.getString(context.getString(R.string.JSO_ATT_COVER));
                    // An empty cover string skips decoding, leaving cover null.
                    if (mCover != null && !mCover.equals("")){
                        cover = ImageDecoder.decode(mCover);
                    }
                } catch (Exception e) {}
                try {
                    JSONArray jsonArray = res.getJSONArray(context.getString(R.string
                            .JSO_ATT_IMAGES_IDS));
                    // The array is sized from the JSON array, so indexes follow the reply's order;
                    // a missing array leaves imagesIds null.
                    imagesIds = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imagesIds[i] = jsonArray.get(i).toString();
                    }
                } catch (Exception e) {}
                try {
                    JSONArray jsonArray = res.getJSONArray(context.getString(R.string
                            .JSO_ATT_IMAGES));
                    images = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images[i] = jsonArray.get(i).toString();
                    }
                } catch (Exception e) {}
                try {
                    comment = res.getString(context.getString(R.string.JSO_ATT_COMMENT));
                } catch (JSONException e) {}
                try {
                    saved = res.getBoolean(context.getString(R.string.JSO_ATT_SAVED));
                } catch (JSONException e) {}
            }
        } else {
            try {
                res = res.getJSONObject(key);
            } catch (JSONException e){}
            // In this branch the seven text fields, comment and saved are required: the first one
            // missing throws JSONException to the caller, while cover and both arrays keep their
            // own catch blocks and stay optional.
            code = res.getInt(context.getString(R.string.JSO_ATT_CODE));
            if (code != 0){
                try {
                    errorDescription = res.getString(context.getString(R.string
                            .JSO_ATT_ERROR_DESCRIPTION));
                } catch (JSONException e){}
            } else {
                name = res.getString(context.getString(R.string.JSO_ATT_NAME));
                address = res.getString(context.getString(R.string.JSO_ATT_ADDRESS));
                description = res.getString(context.getString(R.string.JSO_ATT_DESCRIPTION));
                tels = res.getString(context.getString(R.string.JSO_ATT_TELS));
                rating = res.getString(context.getString(R.string.JSO_ATT_RATING));
                categoryCode = res.getString(context.getString(R.string.JSO_ATT_CATEGORY_CODE));
                type = res.getString(context.getString(R.string.JSO_ATT_TYPE));
                try {
                    String mCover = res.getString(context.getString(R.string.JSO_ATT_COVER));
                    if (mCover != null && !mCover.equals("")){
                        // Logs the length of the cover string at error level with an empty tag
                        // before decoding; an empty string is logged instead of decoded.
                        Log.e("","mCover decode length=" + mCover.length());
                        cover = ImageDecoder.decode(mCover);
                    } else {
                        Log.e("","mCover decode coverString=NULL");
                    }
                } catch (Exception e) {
                }
                try {
                    JSONArray jsonArray = res.getJSONArray(context.getString(R.string
                            .JSO_ATT_IMAGES_IDS));
                    imagesIds = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imagesIds[i] = jsonArray.get(i).toString();
                    }
                } catch (Exception e) {
                }
                try {
                    JSONArray jsonArray = res.getJSONArray(context.getString(R.string
                            .JSO_ATT_IMAGES));
                    images = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        images[i] = jsonArray.get(i).toString();
                    }
                } catch (Exception e) {
                }
                // Read after the arrays, so if comment or saved is missing the cover and images
                // are already set when the exception leaves parse.
                comment = res.getString(context.getString(R.string.JSO_ATT_COMMENT));
                saved = res.getBoolean(context.getString(R.string.JSO_ATT_SAVED));
            }
        }
    }

    /**
     * Setters overwrite parsed values; calling parse again would replace them.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getTels() {
        return tels;
    }

    public String getRating() {
        return rating;
    }

    /**
     * Returns the internal array itself, so a caller's changes to its elements show up here; null
     * when no image list was parsed.
     */
    public String[] getImages() {
        return images;
    }
}
