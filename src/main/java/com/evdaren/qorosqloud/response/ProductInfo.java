/*
 * Holds one product read from a JSON object: name, duration, price, start date and a list of
 * included services, each built by ServiceRecord from an element of the include array. parse is
 * private and runs only from the two-argument constructor; the empty constructor leaves every
 * field at its default, with includes null. With AppLog.enabled each scalar field is read on its
 * own. Otherwise a missing name, duration, price or start date throws JSONException out of the
 * constructor.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {

    private String productName;

    private int duration;

    private double price;

    private long startDate;

    private ArrayList includes;

    public ProductInfo() {

    }

    public ProductInfo(Context context, JSONObject json_obj) throws JSONException {
        parse(context, json_obj);
    }

    private void parse(Context context, JSONObject json_obj) throws JSONException {
        if (AppLog.enabled) {
            try {

                productName = json_obj.getString(context
                        .getString(R.string.JSO_ATT_PRODUCT_NAME));

            } catch (JSONException e) {

            }

            try {

                duration =
                        json_obj.getInt(context.getString(R.string.JSO_ATT_DURATION));

            } catch (JSONException e) {

            }

            try {

                price =
                        json_obj.getDouble(context.getString(R.string.JSO_ATT_PRICE));

            } catch (JSONException e) {

            }

            try {

                startDate =
                        json_obj.getLong(context.getString(R.string.JSO_ATT_START_DATE));

            } catch (JSONException e) {

            }

            // Created before the lookup, so a parsed product always has a non-null list, which is
            // empty when the include array is absent.
            includes = new ArrayList();

            try {

                JSONArray temp = json_obj.getJSONArray(context
                        .getString(R.string.JSO_ATT_INCLUDE));
                // An element that fails to parse ends the loop without an error, and the services
                // added before it stay in the list.
                for (int i = 0; i < temp.length(); i++) {
                    includes.add(new ServiceRecord(context, temp.getJSONObject(i)));
                }

            } catch (JSONException e) {

            }
        } else {
            productName = json_obj.getString(context
                    .getString(R.string.JSO_ATT_PRODUCT_NAME));

            duration =
                    json_obj.getInt(context.getString(R.string.JSO_ATT_DURATION));

            price =
                    json_obj.getDouble(context.getString(R.string.JSO_ATT_PRICE));

            startDate =
                    json_obj.getLong(context.getString(R.string.JSO_ATT_START_DATE));

            includes = new ArrayList();

            // Even in strict mode the include array is optional: its errors are caught here
            // instead of reaching the constructor's caller.
            try {

                JSONArray temp = json_obj.getJSONArray(context
                        .getString(R.string.JSO_ATT_INCLUDE));
                for (int i = 0; i < temp.length(); i++) {
                    includes.add(new ServiceRecord(context, temp.getJSONObject(i)));
                }

            } catch (JSONException e) {

            }
        }
    }

}
