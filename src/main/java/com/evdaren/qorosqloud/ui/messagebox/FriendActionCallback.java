package com.evdaren.qorosqloud.ui.messagebox;

import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ResultCallback;
import com.evdaren.qorosqloud.response.ApiResponse;

/**
 * Handles the reply to one accept or refuse request for the invitation of the row it was sent for.
 */
class FriendActionCallback implements ResultCallback {

	final FriendMessageAdapter adapter;
	private final Object invitation;

	FriendActionCallback(FriendMessageAdapter adapter,int position) {
		this.adapter = adapter;
		this.invitation = adapter.items.get(position);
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
			// The row is looked up again, since an earlier reply may have removed a row above it;
			// removeItem ignores -1 for an invitation that is gone already.
			this.adapter.removeItem(this.adapter.items.indexOf(invitation));
		}
	}

}
