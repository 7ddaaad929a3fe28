/*
 * Handles the parsed-result path of MonthlySafeSummaryRequest. onResult turns the reply JSON into
 * a DrivingReportResponse and gives it to the ResponseCallback set through setParsedListener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResultListener;
import com.evdaren.qorosqloud.response.DrivingReportResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MonthlySafeSummaryParsedHandler implements ResultListener {

	final MonthlySafeSummaryRequest request;

	private final ResponseCallback listener;

	MonthlySafeSummaryParsedHandler(MonthlySafeSummaryRequest request,
			ResponseCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResult(String[] results) {
		// A null or empty array, a blank first element or malformed JSON is passed on as a null
		// response.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					// This handler also reads results[1] as a decimal long for the response
					// constructor. A value such as "42" parses, but a missing or non-numeric
					// second element throws an exception that is not caught here.
					DrivingReportResponse response = new DrivingReportResponse(
							Long.parseLong(results[1]));
					response.parse(request.context, jso,
							request.getDataObjectName());
					// Exceptions from the callback are printed and swallowed, so they do not
					// propagate out of onResult.
					try {
						listener.onResponse(response);
					} catch (Exception e) {
						// callback exception
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.onResponse(null);
				}
			}
		}
	}

}
