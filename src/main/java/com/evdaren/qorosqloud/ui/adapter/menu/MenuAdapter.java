package com.evdaren.qorosqloud.ui.adapter.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.UserInfo;
import com.evdaren.qorosqloud.ui.fragment.MenuFragment;

import java.util.List;

/**
 * Rows of the sliding menu. The list holds the user info at 0, MenuItem2 entries, and plain
 * Objects as separators. The user row also opens the message box and the friend messages. Entry rows are TextViews, gray, or white for the section the fragment
 * has selected, as MenuFragment.highlightItem recolours them.
 */
public class MenuAdapter extends BaseAdapter {

	private static final int TYPE_USER = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_SEPARATOR = 2;

	private final Context context;
	private final List<Object> items;
	private final MenuFragment fragment;

	public MenuAdapter(Context context, List<Object> items, MenuFragment fragment) {
		this.context = context;
		this.items = items;
		this.fragment = fragment;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Reloads the cached user info into row 0, under the key MenuFragment filled it from.
	 */
	public void refreshUserInfo() {
		if (!items.isEmpty()) {
			items.set(0, HashtableCache.get(context.toString(), context.getString(R.string.DATA_OBJ_USERINFO)));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_USER;
		}
		return items.get(position) instanceof MenuItem2 ? TYPE_ITEM : TYPE_SEPARATOR;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_USER) {
			return getUserView(convertView);
		}
		if (type == TYPE_SEPARATOR) {
			View line = convertView;
			if (line == null) {
				line = new View(context);
				line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
				line.setBackgroundColor(context.getResources().getColor(R.color.gray));
			}
			return line;
		}
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(16), dp(12), dp(16), dp(12));
			row.setCompoundDrawablePadding(dp(12));
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == TYPE_USER ? 18 : 16);
		}
		MenuItem2 item = (MenuItem2) items.get(position);
		row.setText(item.getTitle());
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
		if (item.getId() == fragment.getSelectedPosition()) {
			row.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			row.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return row;
	}

	/**
	 * The user row: the nickname, and below it the message box (section 11) and the friend
	 * messages (section 12), which go to MenuFragment.onMenuItemClick with their section.
	 */
	private View getUserView(View convertView) {
		LinearLayout userRow = (LinearLayout) convertView;
		if (userRow == null) {
			userRow = new LinearLayout(context);
			userRow.setOrientation(LinearLayout.VERTICAL);
			userRow.setPadding(dp(16), dp(12), dp(16), dp(12));
			TextView name = new TextView(context);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			name.setTextColor(context.getResources().getColor(R.color.white));
			userRow.addView(name);
			LinearLayout sections = new LinearLayout(context);
			sections.addView(sectionButton(R.string.msg_box, 11));
			sections.addView(sectionButton(R.string.friend_message, 12));
			userRow.addView(sections);
		}
		UserInfo user = (UserInfo) items.get(0);
		((TextView) userRow.getChildAt(0)).setText(user != null ? user.getNickName() : "");
		return userRow;
	}

	private TextView sectionButton(int titleResId, final int section) {
		TextView button = new TextView(context);
		button.setText(titleResId);
		button.setTextColor(context.getResources().getColor(R.color.gray));
		button.setPadding(0, dp(8), dp(16), 0);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.onMenuItemClick(section, v);
			}
		});
		return button;
	}
}
