/*
 * Backs a grid of LandingItem widgets that the user can pick, reorder and drag. The grid's view
 * calls onItemMoved to reorder the shared item list and onItemSelected to mark the row being
 * dragged. toggleItem and setCarInfo change an item's active flag or the car data that isAvailable
 * is judged against. getView draws each row from the item's title, icon, availability and active
 * flag, and hides the row whose position equals the selected one.
 */
package com.evdaren.qorosqloud.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.OrdersResponse;
import com.evdaren.qorosqloud.ui.views.OnGridChangeListener;

import java.util.Collections;
import java.util.List;

public class AddWidgetAdapter extends BaseAdapter implements OnGridChangeListener{
	private Context context;
	/**
	 * Car data passed to LandingItem.isAvailable; it is null until setCarInfo is called.
	 */
	private OrdersResponse carInfo = null;
	/**
	 * Raw list of LandingItem objects held by reference, so reorders made here change the caller's
	 * list too.
	 */
	private List items = null;

	public AddWidgetAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Flips the item's active flag only when isAvailable returns false for the current car data,
	 * then redraws the grid in either case.
	 */
	public void toggleItem(int position) {
		if (!((LandingItem) items.get(position)).isAvailable(context, carInfo)) {
			((LandingItem) items.get(position)).setActive(!((LandingItem) items.get(position)).isActive());
		}
		notifyDataSetChanged();
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
		LandingItem item = (LandingItem) items.get(fromPosition);
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else if (fromPosition > toPosition) {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(items, i, i - 1);
			}
		}
		items.set(toPosition, item);
	}

	public void setCarInfo(OrdersResponse carInfo) {
		this.carInfo = carInfo;
		notifyDataSetChanged();
	}

	/**
	 * Position of the row to hide while it is selected; -1 matches no row.
	 */
	private int selectedPosition = -1;

	@Override
	public void onItemSelected(int seletedPosition) {
		this.selectedPosition = seletedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView thirdIcon;
		ImageView firstIcon;
		ImageView secondIcon;
		TextView title;
		PagerIndicatorHolder holder = new PagerIndicatorHolder(this);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_add_widget_layout, null);
			thirdIcon = (ImageView) view.findViewById(R.id.icon_view);
			firstIcon = (ImageView) view.findViewById(R.id.select_button);
			secondIcon = (ImageView) view.findViewById(R.id.lock_button);
			title = (TextView) view.findViewById(R.id.text_view);
			holder.thirdIcon = thirdIcon;
			holder.firstIcon = firstIcon;
			holder.secondIcon = secondIcon;
			holder.title = title;
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder as the view tag, so its child views are
			// not looked up again.
			holder = (PagerIndicatorHolder) view.getTag();
		}
		boolean active = false;
		boolean available = false;
		String text = ((LandingItem) items.get(position)).getTitle(context);
		// Defaults for an item with no title: the fallback icon, inactive, and the text from
		// R.string.unknow.
		int imageId = R.drawable.icon_clock0;
		available = ((LandingItem) items.get(position)).isAvailable(context, carInfo);
		if (text != null) {
			imageId = ((LandingItem) items.get(position)).getIconResId(context);
			active = ((LandingItem) items.get(position)).isActive();
		} else {
			text = context.getResources().getString(R.string.unknow);
		}
		holder.title.setText(text);
		holder.thirdIcon.setImageResource(imageId);
		holder.setSecondIconHidden(available);
		// The icon is left without a filter only when the item is unavailable and active; every
		// other case tints it gray.
		if (!available) {
			if (active) {
				holder.thirdIcon.setColorFilter(null);
			} else {
				holder.thirdIcon.setColorFilter(context.getResources()
						.getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			holder.thirdIcon.setColorFilter(context.getResources().getColor(
					R.color.gray), PorterDuff.Mode.SRC_ATOP);
		}
		holder.setFirstIconVisible(active);
		// Recycled views may have been hidden for an earlier selected position, so visibility is
		// reset before the check.
		view.setVisibility(View.VISIBLE);
		if (position == selectedPosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}
}
