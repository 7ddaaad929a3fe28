/*
 * Lists the badges of one set as rows and opens a detail screen when a row is tapped. setBadges
 * supplies a raw list whose elements are cast to ProductInfo2. getView binds each row through a
 * BadgeDetailHolder, which loads images with this adapter's context. onItemClick reads the same
 * list by position, so the adapter must be registered both as the list's adapter and as its item
 * click listener.
 */
package com.evdaren.qorosqloud.ui.achievement;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.response.ProductInfo2;
import com.evdaren.qorosqloud.ui.activitys.achievement.ActivityBadgetDetailInfo;
import com.evdaren.qorosqloud.ui.views.asyncImage.AsyncImageViewReload;

import java.util.ArrayList;

public class BadgeDetailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater inflater;
	Context context;
	/**
	 * Unchecked list that stays null until setBadges is called; every element must be a
	 * ProductInfo2, or getView and onItemClick throw ClassCastException.
	 */
	private ArrayList badges;
	
	public BadgeDetailAdapter(Context context, LayoutInflater inflater) {
		super();
		this.context = context;
		this.inflater = inflater;
	}

	public void setBadges(ArrayList badges){
		this.badges = badges;
	}
	
	@Override
	public int getCount() {
		return badges == null ? 0 : badges.size();
	}

	@Override
	public Object getItem(int position) {
		return badges == null ? null : badges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BadgeDetailHolder holder = new BadgeDetailHolder(this);
		View rowView = null;
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.item_badget_details_layout, null);
			holder.nameText = (TextView) rowView.findViewById(R.id.name_text);
			holder.iconImage = (AsyncImageViewReload) rowView.findViewById(R.id.badget_image);
			holder.progressImage = (AsyncImageViewReload) rowView.findViewById(R.id.badget_progress_image);
			rowView.setTag(holder);
		} else {
			rowView=convertView;
			holder = (BadgeDetailHolder) rowView.getTag();
		}
		
		// Both images are cleared first so a recycled row never shows the previous badge's picture
		// while the new one loads; for an earned badge the progress image is left empty.
		holder.iconImage.setImageBitmap(null);
		holder.progressImage.setImageBitmap(null);
		// An earned badge shows its full icon; any other badge shows the gray icon plus a progress
		// image.
		if(((ProductInfo2) badges.get(position)).isGetStatus()){
			holder.loadIcon(((ProductInfo2) badges.get(position)).getImagesId());
		}else{
			holder.loadIcon(((ProductInfo2) badges.get(position)).getSGrayImageId());
			holder.loadProgressImage(((ProductInfo2) badges.get(position)).getProgressImageId());
		}
		
		if(NetUtils.isChineseLocale()){
			holder.nameText.setText(((ProductInfo2) badges.get(position)).getName());
		}else{
			holder.nameText.setText(((ProductInfo2) badges.get(position)).getNameEn());
		}
		return rowView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent =new Intent(context, ActivityBadgetDetailInfo.class);
		// The detail screen receives the badge's id and key as extras under these two names.
		intent.putExtra("badgeId", ((ProductInfo2) badges.get(position)).getId());
		intent.putExtra("badgeKey", ((ProductInfo2) badges.get(position)).getKey());
		context.startActivity(intent);
	}

}
