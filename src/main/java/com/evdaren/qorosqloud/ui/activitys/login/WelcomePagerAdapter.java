/*
 * Supplies ViewPager pages for the welcome guide, one for each entry in activity.guideImages. Each
 * page is inflated from item_activity_welcome_layout and shows its image; only the last page shows
 * a button, which finishes the activity through WelcomeButtonListener. Pages are added to the
 * container in instantiateItem and removed in destroyItem, and the page view itself is the key the
 * pager keeps.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;

// 引导页数据视图适配器
class WelcomePagerAdapter extends PagerAdapter {
	
	Context context;
	
	final ActivityWelCome activity;
	
	private View.OnClickListener buttonClickListener = new WelcomeButtonListener(this);
	
	public WelcomePagerAdapter(ActivityWelCome activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is inflated with no parent and added to the container by hand below;
		// destroyItem undoes that add.
		View v = LayoutInflater.from(context).inflate(R.layout.item_activity_welcome_layout, null);
		Button btn = (Button)v.findViewById(R.id.button1);
		ImageView iv = (ImageView)v.findViewById(R.id.icon_bg);
		// The button is hidden first and only the last index shows it again. For example, with 3
		// images only position 2 shows it and gets the listener.
		btn.setVisibility(View.GONE);
		if (position == getCount() - 1) {
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(buttonClickListener);
		}
		// The position indexes guideImages directly, which getCount keeps in range because the
		// count is that array's length.
		iv.setImageResource(activity.guideImages[position]);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return activity.guideImages.length;
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view==object;
	}

}
