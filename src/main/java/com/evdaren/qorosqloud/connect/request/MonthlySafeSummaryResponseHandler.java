/*
 * Handles the raw-response path of MonthlySafeSummaryRequest. onResponse parses the first reply
 * string into a DrivingReportResponse built with no argument and passes it to the ResultCallback
 * given to setListener.
 */
package com.evdaren.qorosqloud.connect.request;

import android.text.TextUtils;

import com.evdaren.qorosqloud.connect.ResponseListener;
import com.evdaren.qorosqloud.response.DrivingReportResponse;

import org.json.JSONException;
import org.json.JSONObject;

class MonthlySafeSummaryResponseHandler implements ResponseListener {

	final MonthlySafeSummaryRequest request;

	private final ResultCallback listener;

	MonthlySafeSummaryResponseHandler(MonthlySafeSummaryRequest request,
			ResultCallback listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResponse(String[] results) {
		// A null or empty array, a blank first string or a JSONException while parsing each yield
		// a single null callback; any further elements are ignored.
		if (results == null || results.length == 0) {
			listener.onResponse(null);
		} else {
			if (TextUtils.isEmpty(results[0])) {
				listener.onResponse(null);
			} else {
				try {
					JSONObject jso = new JSONObject(results[0]);
					DrivingReportResponse response = new DrivingReportResponse();
					response.parse(request.context, jso,
							request.getDataObjectName());
					// A failing callback is printed and swallowed here, so the null callback in
					// the outer catch never follows a delivered response.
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
