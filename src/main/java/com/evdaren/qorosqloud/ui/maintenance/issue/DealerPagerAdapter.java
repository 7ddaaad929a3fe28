/*
 * Builds one pager card per dealer from the fragment's dealers list, showing its number, its name
 * or a default or fastest label, its distance in kilometres and a checkbox.
 */
package com.evdaren.qorosqloud.ui.maintenance.issue;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;

import java.util.Map;

public class DealerPagerAdapter extends PagerAdapter {
	
	final ChooseDealerFragment2 host;
	
	public View.OnClickListener itemClickListener = new DealerItemClickListener(this);

	public View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	public DealerPagerAdapter(ChooseDealerFragment2 host, LayoutInflater inflater) {
		super();
		this.host = host;
		this.inflater = inflater;
	}

	private LayoutInflater inflater;

	// Pages are always recreated when the data set changes
	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE.
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_dearler_title_layout, null);
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.item_layout);
		// This position tag is what DealerItemClickListener reads to find the dealer.
		layout.setTag(position);
		TextView rightText = (TextView) view.findViewById(R.id.icon_right_text);
		TextView addressText = (TextView) view.findViewById(R.id.icon_address_text);
		TextView dealerText = (TextView) view.findViewById(R.id.icon_distance_text);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.title_check_box);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon_image);
		// With no dealers a single empty card is still shown, since getCount returns 1.
		if (host.dealers != null && !host.dealers.isEmpty()) {
			rightText.setText(position + 1 + "");
			addressText.setText(((Map) host.dealers.get(position)).get("name").toString());
			dealerText.setText(formatDistance((Integer) ((Map) host.dealers.get(position)).get("distance")));
			checkBox.setTag(position);
			layout.setOnClickListener(itemClickListener);
			checkBox.setChecked((Boolean) ((Map) host.dealers.get(position)).get("checked"));
			boolean isDefault = (Boolean) ((Map) host.dealers.get(position)).get("default");
			boolean isLast = (Boolean) ((Map) host.dealers.get(position)).get("last");
			// A default dealer's name is replaced by the default label; the fastest label is used
			// only when the dealer is not also default.
			if(isDefault){
				addressText.setText(R.string.default_dear_text);
			}else if(isLast){
				addressText.setText(R.string.fastest_dear_text);
			}
		} else {
			rightText.setText("");
		}
		container.addView(view);
		return view;
	}

	/**
	 * Turns metres into kilometres before formatting with km_float: 1500 becomes 1.5.
	 */
	public String formatDistance(int distance) {
		return host.getResources().getString(R.string.km_float, (float) distance / 1000);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns the dealer count, or 1 for an empty or missing list so the pager keeps a page. As a
	 * side effect, it turns off clicks on both arrow buttons when there are no dealers and turns
	 * them on otherwise.
	 */
	@Override
	public int getCount() {
		int count = 1;
		host.leftButton.setClickable(true);
		host.rightButton.setClickable(true);
		if(host.dealers == null || host.dealers.isEmpty()){
			host.leftButton.setClickable(false);
			host.rightButton.setClickable(false);
		}else{
			count = host.dealers.size();
		}
		return count;
	}

	/**
	 * Scans in list order and returns the first checked index, or -1.
	 */
	public int getCheckedPosition() {
		for (int i = 0; i < host.dealers.size(); i++) {
			if ((Boolean) ((Map) host.dealers.get(i)).get("checked")) {
				return i;
			}
		}
		return -1;
	}
}
