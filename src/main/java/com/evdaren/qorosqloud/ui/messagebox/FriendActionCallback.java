package com.evdaren.qorosqloud.ui.messagebox;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Handles the reply to one accept or refuse request for the row at the captured index.
 */
class FriendActionCallback implements ResultCallback {

	final FriendMessageAdapter adapter;
	private final int position;

	FriendActionCallback(FriendMessageAdapter adapter,int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onResponse(ApiResponse response) {
		// A null response or a nonzero code keeps the row; only code 0 removes it.
		if(response==null){
			this.adapter.notifyDataSetChanged();
		}else if(response.getCode()!=0){
			Toast.makeText(this.adapter.context, response.getErrorDescription(), Toast.LENGTH_LONG).show();
			this.adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(this.adapter.context, R.string.action_success, Toast.LENGTH_LONG).show();
			// Uses the index captured when the request was sent; removeItem ignores it if it is
			// now out of range.
			this.adapter.removeItem(position);
		}
	}

}
