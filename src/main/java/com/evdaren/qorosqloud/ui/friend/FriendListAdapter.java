package com.evdaren.qorosqloud.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.UserProfile;
import com.evdaren.qorosqloud.ui.activitys.settings.ActivityFriendInfo;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends (UserProfile items), indexed by the first letter of their nickname. A tap
 * opens the friend's info page (mode 0) for result 1101, which the list reloads on.
 */
public class FriendListAdapter extends BaseAdapter implements SectionIndexer {

	final Activity activity;
	private final LayoutInflater inflater;
	private final List friends;
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> sectionStarts = new ArrayList<Integer>();

	public FriendListAdapter(Activity activity, LayoutInflater inflater, List friends) {
		this.activity = activity;
		this.inflater = inflater;
		this.friends = friends;
		if (friends != null) {
			for (int i = 0; i < friends.size(); i++) {
				String section = sectionOf((UserProfile) friends.get(i));
				if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(section)) {
					sections.add(section);
					sectionStarts.add(i);
				}
			}
		}
	}

	private static String sectionOf(UserProfile profile) {
		String name = profile.getNickname();
		if (name == null || name.length() == 0) {
			return "#";
		}
		return name.substring(0, 1).toUpperCase();
	}

	@Override
	public int getCount() {
		return friends == null ? 0 : friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UserProfile profile = (UserProfile) getItem(position);
		FriendRow row = convertView == null ? new FriendRow(activity) : (FriendRow) convertView;
		row.bind(profile.getIcon(), profile.getNickname());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ActivityFriendInfo.class);
				intent.putExtra("query_user_id", profile.getUserId());
				intent.putExtra("mode", 0);
				activity.startActivityForResult(intent, 1101);
			}
		});
		return row;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		if (sectionStarts.isEmpty()) {
			return 0;
		}
		return sectionStarts.get(Math.max(0, Math.min(section, sectionStarts.size() - 1)));
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		for (int i = 0; i < sectionStarts.size(); i++) {
			if (sectionStarts.get(i) <= position) {
				section = i;
			}
		}
		return section;
	}

	/**
	 * One row: the user's icon in a circle, then the nickname.
	 */
	static class FriendRow extends LinearLayout {
		private final IconCircle icon;
		private final TextView name;

		FriendRow(Activity activity) {
			super(activity);
			setOrientation(HORIZONTAL);
			int padding = activity.getResources().getDimensionPixelSize(R.dimen.list_padding);
			setPadding(padding, padding, padding, padding);
			int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
			icon = new IconCircle(activity);
			icon.setCircleCrop(false);
			addView(icon, new LayoutParams(size, size));
			name = new TextView(activity);
			name.setPadding(padding, 0, 0, 0);
			LayoutParams nameParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			nameParams.gravity = android.view.Gravity.CENTER_VERTICAL;
			addView(name, nameParams);
		}

		void bind(String iconUrl, String nickname) {
			icon.setImageResId(R.drawable.ps_default);
			icon.setImageUrlAndLoad(iconUrl);
			name.setText(nickname);
		}
	}
}
