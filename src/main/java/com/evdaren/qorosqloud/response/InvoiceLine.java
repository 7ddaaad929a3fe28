/*
 * Holds one invoice line, filled from a JSON object when it is constructed with a Context and
 * data: description, fee type, unit price, quantity, percentage and cash discounts, instruction,
 * amount and VAT amount. The Context turns string resources into the JSON key names.
 * AppLog.enabled picks the mode. In strict parsing the first missing key throws and stops the
 * constructor. In tolerant parsing each key is read on its own, and a missing one leaves its field
 * at null or 0.0.
 */
package com.evdaren.qorosqloud.response;

import android.content.Context;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息
 */
public class InvoiceLine {
    // 描述
    private String description;
    // 收费类型
    private String feeType;
    // 单价
    private double unitPrice;
    // 数量
    private double quantity;
    // 折扣（百分比）
    private double lineDiscountPercentage;
    // 折扣（现金）
    private double lineDiscountAmount;
    // 说明
    private String instruction;
    // 金额
    private double amount;
    // 金额（增值税）
    private double amountVat;

    /**
     * Leaves every field at its default: null for text, 0.0 for numbers.
     */
    public InvoiceLine(){}

    /**
     * Parsing runs during construction, so a JSONException in strict mode means no object is
     * returned.
     */
    public InvoiceLine(Context context, JSONObject data) throws JSONException {
        super();
        this.parse(context, data);
    }

    private void parse(Context context, JSONObject data) throws JSONException {
    	// Strict branch: fields are set in order, so one missing key throws before the fields
    	// after it are read.
    	if(!AppLog.enabled) {
	        description = data.getString(context.getString(R.string.JSO_ATT_DESCRIPTION));
	        feeType = data.getString(context.getString(R.string.JSO_ATT_FEE_TYPE));
	        unitPrice = data.getDouble(context.getString(R.string.JSO_ATT_UNIT));
	        quantity = data.getDouble(context.getString(R.string.JSO_ATT_QTY));
	        lineDiscountPercentage = data.getDouble(context.getString(R.string.JSO_ATT_LINE_DISCOUNT_PERCENTAGE));
	        lineDiscountAmount = data.getDouble(context.getString(R.string.JSO_ATT_LINE_DISCOUNT_AMOUNT));
	        instruction = data.getString(context.getString(R.string.JSO_ATT_INSTRUCTION));
	        amount = data.getDouble(context.getString(R.string.JSO_ATT_AMOUNT));
	        amountVat = data.getDouble(context.getString(R.string.JSO_ATT_AMOUNT_VAT));
    	} else {
	        // Tolerant branch: one try per key, so each field is filled independently of the
	        // others.
	        try {
	            description = data.getString(context.getString(R.string.JSO_ATT_DESCRIPTION));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	        try {
	            feeType = data.getString(context.getString(R.string.JSO_ATT_FEE_TYPE));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	        try {
	            unitPrice = data.getDouble(context.getString(R.string.JSO_ATT_UNIT));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            quantity = data.getDouble(context.getString(R.string.JSO_ATT_QTY));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            lineDiscountPercentage = data.getDouble(context.getString(R.string.JSO_ATT_LINE_DISCOUNT_PERCENTAGE));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            lineDiscountAmount = data.getDouble(context.getString(R.string.JSO_ATT_LINE_DISCOUNT_AMOUNT));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            instruction = data.getString(context.getString(R.string.JSO_ATT_INSTRUCTION));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            amount = data.getDouble(context.getString(R.string.JSO_ATT_AMOUNT));
	        } catch (JSONException e) {
	            //do nothing
	        }
	
	
	        try {
	            amountVat = data.getDouble(context.getString(R.string.JSO_ATT_AMOUNT_VAT));
	        } catch (JSONException e) {
	            //do nothing
	        }
    	}
    }
}
