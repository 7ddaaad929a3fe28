/*
 * Pages through StoreDetailResponse entries in a ViewPager header, one page per store with its
 * image, number and address. Each page is built from scratch in instantiateItem, and
 * getItemPosition returns POSITION_NONE so every notifyDataSetChanged rebuilds all pages. When a
 * start position is set, addItem replaces the entry at that position instead of appending, and
 * that page shows a start marker in place of a number.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.StoreDetailResponse;
import com.evdaren.qorosqloud.ui.views.achievement.IconCircle;

import java.util.List;

public class HeaderPagerAdapter extends PagerAdapter {

	private List items;
	/**
	 * -1 means that no page is marked as the start.
	 */
	private int startPosition = -1;
	/**
	 * -1 means that no page is marked as the end.
	 */
	private int endPosition = -1;

	private Context context;
	private LayoutInflater inflater;

	public HeaderPagerAdapter(Context context, List items) {
		super();
		this.context = context;
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.items = items;
	}

	private String cleanText(String raw) {
		String cleaned = raw;
		if (!TextUtils.isEmpty(cleaned)) {
			// Only the exact run of a newline followed by four tabs is removed; a newline with
			// fewer tabs stays in the URL.
			cleaned = cleaned.replaceAll("\n\t\t\t\t", "");
		}
		return cleaned;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and rebuild every page on each
		// notifyDataSetChanged, which is what makes replaceItemAt show up on screen.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = inflater.inflate(R.layout.item_header_search_result,
				null);
		TextView indexText = (TextView) imageLayout
				.findViewById(R.id.icon_right_text);
		TextView addr = (TextView) imageLayout
				.findViewById(R.id.icon_address_text);
		ImageView indexImage = (ImageView) imageLayout
				.findViewById(R.id.icon_right_image);
		IconCircle imageView = (IconCircle) imageLayout
				.findViewById(R.id.icon_image);
		// These defaults are set before the data is read, so a page without data or without images
		// still shows placeholder pictures.
		imageView.setImageResId(R.drawable.photo_image2);
		imageView.setCircleCrop(false);
		indexImage.setImageResource(R.drawable.p5);

		if (items != null && !items.isEmpty()) {
			StoreDetailResponse data = (StoreDetailResponse) items
					.get(position);
			if (data != null) {
				// The start check comes before the end check, so a position equal to both is drawn
				// as the start; other pages are numbered from 1, so position 2 shows "3".
				if (position == startPosition) {
					indexText.setText("");
					indexImage.setImageResource(R.drawable.p_start_s);
				} else if (position == endPosition) {
					indexText.setText("");
					imageView.setImageResId(R.drawable.np_pin_car);
				} else {
					indexText.setText("" + (position + 1));
					if (data.getImages() != null && data.getImages().length > 0) {
						imageView.loadImageFromUrl(cleanText(data.getImages()[0]));
					}
				}
				// The literal text "null" is treated like a missing address and leaves the field
				// blank.
				if (data.getAddress()==null||data.getAddress().equals("null")) {
					addr.setText("");
				} else {
					addr.setText(data.getAddress());
				}

			}
		} else {
			indexText.setText("");
		}
		// The page view itself is the key returned to ViewPager, which is why isViewFromObject can
		// compare by identity.
		container.addView(imageLayout);
		return imageLayout;
	}
	
	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public void addItem(StoreDetailResponse storeDetailResponse) {
		// Once a start position is set, a new store replaces the entry at that position instead of
		// growing the list.
		if (startPosition >-1) {
			replaceItemAt(storeDetailResponse, startPosition);
		} else {
			this.items.add(storeDetailResponse);
			notifyDataSetChanged();
		}

	}

	public synchronized void replaceItemAt(StoreDetailResponse spr,
			int position) {
		if (items != null && position < items.size()) {
				// Adding after the position and then removing the old entry replaces it in place:
				// [a, b, c] with position 1 becomes [a, b, x, c] and then [a, x, c].
				items.add(position + 1, spr);
				items.remove(position);
			notifyDataSetChanged();
		}

	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null list still reports one page, which instantiateItem draws as a blank placeholder.
		return items == null ? 1 : items.size();
	}

	public StoreDetailResponse getItem(int position) {
		// A position past the end gives null instead of throwing.
		return items !=null && items.size() > position ? (StoreDetailResponse) items
				.get(position) : null;
	}
}
