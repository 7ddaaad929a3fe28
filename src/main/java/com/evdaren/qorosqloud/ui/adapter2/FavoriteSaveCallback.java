/*
 * Callback that PoiListAdapter.createRenameRequest attaches to each rename request; it receives
 * the request's ApiResponse and keeps a reference to that adapter.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

class FavoriteSaveCallback implements ResultCallback {
	final PoiListAdapter adapter;

	FavoriteSaveCallback(PoiListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onResponse(ApiResponse apiResponse) {
		if (apiResponse == null || apiResponse.getCode() == 0) {
		}
	}

}
