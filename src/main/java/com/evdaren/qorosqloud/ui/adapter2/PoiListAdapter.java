/*
 * Shows MyPoi entries with a single divider View placed between the favorites and the rest, and
 * supports renaming a row in place. items is the visible list; while a name or category filter is
 * active, filteredItems holds the full list and the two filter classes swap items under lock.
 * Renaming is a sequence: setEditingPosition marks a row, getView puts an EditText into it and
 * remembers that field, and commitEdit saves the new name through RenamePoiRequest before calling
 * setEditingPosition(-1) to end editing.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.RenamePoiRequest;
import com.evdaren.qorosqloud.response.MyPoi;

import java.util.ArrayList;
import java.util.List;

public class PoiListAdapter extends BaseAdapter {
	/**
	 * -1 means no row is being renamed.
	 */
	private int editingPosition = -1;
	/**
	 * Set by getView to the field of the row being renamed; a non-null value means editing is in
	 * progress.
	 */
	private EditText editText;

	private PoiNameFilter nameFilter;
	private PoiCategoryFilter categoryFilter;
	/**
	 * May hold the divider View as well as MyPoi objects, so every reader checks the type before
	 * casting.
	 */
	List items;
	/**
	 * The full list saved while a filter is active; null when no filter is applied.
	 */
	ArrayList filteredItems;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Guards filteredItems and items against the filters' worker threads.
	 */
	final Object lock = new Object();
	private boolean notifyEnabled = true;

	private View dividerView;

	public PoiListAdapter(Context context, List items) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		// This changes the caller's list by inserting the divider into it.
		ensureDivider(this.items);
	}

	private boolean hasText(String str) {
		return !TextUtils.isEmpty(str);
	}

	/**
	 * The divider goes before the first non-favorite MyPoi, or at the end if all entries are
	 * favorites: [fav, fav, other] puts it at index 2. Meeting a non-MyPoi element first stops
	 * without adding it, and a list that already holds the divider is left alone.
	 */
	private void ensureDivider(List list) {
		if (!list.contains(getDividerView())) {
			for (int i = 0; i < list.size(); i++) {
				Object o = list.get(i);
				if (o instanceof MyPoi) {
					if (!((MyPoi) o).isFavorite()) {
						list.add(i, getDividerView());
						return;
					}
				} else {
					return;
				}
			}
			list.add(getDividerView());
		}
	}

	/**
	 * A single divider view is inflated on first use and reused, so contains and indexOf can find
	 * it by identity.
	 */
	private View getDividerView() {
		if (dividerView == null) {
			dividerView = inflater.inflate(R.layout.list_line_dividing, null);
		}
		return dividerView;
	}

	/**
	 * Shifts a drop target to skip the divider's slot. With the divider at 2, a target of 4
	 * becomes 3; a target of exactly 2 drops to 1 only when moving down from a smaller position.
	 */
	public int adjustInsertIndex(int oldPosition, int newPosition) {
		if (items.indexOf(getDividerView()) < newPosition) {
			newPosition--;
		} else if (items.indexOf(getDividerView()) <= newPosition
				&& oldPosition < newPosition) {
			newPosition--;
		}
		return newPosition;
	}

	public Filter getNameFilter() {
		if (nameFilter == null) {
			nameFilter = new PoiNameFilter(this);
		}
		return nameFilter;
	}

	public RenamePoiRequest createRenameRequest(MyPoi poi) {
		RenamePoiRequest request = new RenamePoiRequest(context);
		request.setMyPoiId(poi.getMyPoiId());
		request.setName(poi.getName());
		request.setCallback(new FavoriteSaveCallback(this));
		return request;
	}

	/**
	 * Removing and re-running ensureDivider moves the divider to the boundary after favorites have
	 * changed.
	 */
	public void resetDivider(List list) {
		list.remove(getDividerView());
		ensureDivider(list);
	}

	public void removeItem(Object item) {
		// While filtering, the item is removed from both the saved full list and the visible list
		// so they stay in agreement.
		if (filteredItems != null) {
			synchronized (lock) {
				filteredItems.remove(item);
				items.remove(item);
			}
		} else {
			items.remove(item);
		}

		if (notifyEnabled) {
			notifyDataSetChanged();
		}
	}

	public void insertItem(Object item, int position) {
		if (filteredItems != null) {
			synchronized (lock) {
				// While filtering, the insert goes only into the saved full list and the position
				// counts in that list; the visible list changes when the filter next runs. A
				// non-MyPoi item throws ClassCastException.
				filteredItems.add(position, (MyPoi) item);

				if (notifyEnabled) {
					notifyDataSetChanged();
				}
			}
		} else {
			items.add(position, (MyPoi) item);
			if (notifyEnabled) {
				notifyDataSetChanged();
			}

		}
	}

	public void filterByCategory(int category) {
		if (categoryFilter == null) {
			categoryFilter = new PoiCategoryFilter(this);
		}

		categoryFilter.filter(category + "");
	}

	public int indexOfDivider(List list) {
		return list.indexOf(getDividerView());
	}

	public void setEditingPosition(int position) {
		editingPosition = position;
		// Passing -1 ends editing: the field is cleared, the soft keyboard hidden and the field
		// reference dropped; any value redraws the list.
		if (position == -1) {
			// 停止编辑
			if (editText != null) {
				editText.setText("");
				InputMethodManager im = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
			editText = null;
		}
		notifyDataSetChanged();
	}

	public boolean isFiltering() {
		// A saved full list that is the same object as the visible list does not count as
		// filtering.
		return filteredItems != null && filteredItems != items;
	}

	public Object getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Does nothing unless a row is being edited and its field is known; editingPosition indexes
	 * the visible items.
	 */
	public void commitEdit() {
		if (editingPosition != -1 && editText != null) {
			Object o = items.get(editingPosition);
			MyPoi poi = (MyPoi) o;
			// A blank name, or one equal to the current name, is not saved, but editing still
			// ends.
			if (hasText(editText.getText().toString())
					&& !editText.getText().toString().equals(poi.getName())) {
				poi.setName(editText.getText().toString());

				// 保存收藏夹名称
				createRenameRequest(poi).execute();
			}

			// The focus listener is removed before editing ends so that clearing the field does
			// not set off that listener again.
			editText.setOnFocusChangeListener(null);
			setEditingPosition(-1);
		}
	}

	public boolean isEditing() {
		return editText != null;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		PoiViewHolder holder;

		// The divider view carries no holder tag, so it is never reused as a POI row, and a
		// divider position is answered with the divider itself.
		if (convertView == null || convertView.getTag() == null) {
			if (items.get(position) instanceof View) {
				return (View) items.get(position);
			}

			holder = new PoiViewHolder(this);
			convertView = inflater.inflate(R.layout.list_item_poi, null);

			holder.favIcon = (ImageView) convertView
					.findViewById(R.id.imageView_fav);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.textView_title);
			holder.etaText = (TextView) convertView
					.findViewById(R.id.textView_eta);
			holder.dragHandle = (ImageView) convertView
					.findViewById(R.id.drag_handle);
			holder.nameEdit = (EditText) convertView
					.findViewById(R.id.editText_poi_name);
			convertView.setTag(holder);

		} else {
			if (convertView.getTag() == null) {
				return getDividerView();
			}
			holder = (PoiViewHolder) convertView.getTag();
		}

		// A recycled row may be offered for the divider's position; the divider is taken off its
		// previous parent first, and the NullPointerException raised when it has none is ignored.
		if (items.get(position) instanceof View) {
			try {
				((ViewGroup) getDividerView().getParent())
						.removeView(getDividerView());
			} catch (NullPointerException e) {
				// divider is not attached to a parent
			}
			return getDividerView();
		}

		MyPoi poi = (MyPoi) items.get(position);

		if (!poi.isFavorite()) {
			holder.favIcon.setImageResource(R.drawable.icon_destination);
			holder.etaText.setVisibility(View.GONE);
		} else {
			holder.favIcon.setImageResource(R.drawable.icon_destination_fav);

			// A sort index of -1 hides the ETA text; otherwise it is divided by 60 (150 gives 2)
			// and the timestamp is multiplied by 1000 as a long so it cannot overflow int.
			if (poi.getSortIndex() == -1) {
				holder.etaText.setVisibility(View.GONE);
			} else {
				holder.etaText.setVisibility(View.VISIBLE);

				holder.etaText
						.setText(String.format(
								context.getString(R.string.mydestination_eta),
								poi.getSortIndex() / 60,
								poi.getServerTimestamp() * 1000L));
			}
		}

		if (position == editingPosition) {
			String text = poi.getName();
			// If the editing row now uses a different recycled view, the typed text moves to the
			// new field and the old field is cleared.
			if (editText != null && holder.nameEdit != editText) {
				text = editText.getText().toString();
				editText.setText("");
			}
			holder.nameEdit.setText(text);
			// The whole name is selected so that typing replaces it.
			holder.nameEdit.setSelection(0, holder.nameEdit.getEditableText()
					.length());
			holder.titleText.setVisibility(View.GONE);
			holder.nameEdit.setVisibility(View.VISIBLE);
			holder.nameEdit.requestFocus();

			editText = holder.nameEdit;
		} else {
			holder.titleText.setText(poi.getName());
			holder.titleText.setVisibility(View.VISIBLE);
			holder.nameEdit.setVisibility(View.GONE);
		}

		// Drag handles are hidden while a filter is active.
		if (isFiltering()) {
			holder.dragHandle.setVisibility(View.INVISIBLE);
		} else {
			holder.dragHandle.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		notifyEnabled = true;
	}
}
