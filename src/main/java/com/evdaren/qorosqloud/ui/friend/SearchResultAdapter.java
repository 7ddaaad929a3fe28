package com.evdaren.qorosqloud.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdaren.qorosqloud.response.UserProfile;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityFriendInfo;

import java.util.List;

/**
 * Friend search results: ChoiceState items whose index is 0 for one of the user's friends and 1
 * for another user. A tap opens the info page for result 1101, as a friend (mode 0) or with the
 * add-friend layout (mode 1).
 */
public class SearchResultAdapter extends BaseAdapter {

	final Activity activity;
	private final LayoutInflater inflater;
	private final List results;

	public SearchResultAdapter(Activity activity, LayoutInflater inflater, List results) {
		this.activity = activity;
		this.inflater = inflater;
		this.results = results;
	}

	@Override
	public int getCount() {
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChoiceState state = (ChoiceState) getItem(position);
		final UserProfile profile = state.getSelectedItem();
		FriendListAdapter.FriendRow row = convertView == null
				? new FriendListAdapter.FriendRow(activity) : (FriendListAdapter.FriendRow) convertView;
		row.bind(profile.getIcon(), profile.getNickname());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ActivityFriendInfo.class);
				intent.putExtra("query_user_id", profile.getUserId());
				intent.putExtra("mode", state.getIndex() == 0 ? 0 : 1);
				activity.startActivityForResult(intent, 1101);
			}
		});
		return row;
	}
}
