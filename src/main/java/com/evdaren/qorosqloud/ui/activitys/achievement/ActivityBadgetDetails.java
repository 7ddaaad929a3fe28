package com.evdaren.qorosqloud.ui.activitys.achievement;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.MyBadgesRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.ProductInfo2;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.achievement2.BadgeGridFragment;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;

import java.util.ArrayList;
import java.util.List;

public class ActivityBadgetDetails extends ActivityBase implements View.OnClickListener {
	private Button backButton;
	ViewPager pager;
	TextView titleText;
	FragmentListAdapter pagerAdapter;
	List pages;
	List<Integer> pageTitles;
	OnPageChangeListener pageChangeListener = new BadgeDetailsPageListener(this);
	
	private MyBadgesRequest createBadgeListRequest() {
		MyBadgesRequest request = new MyBadgesRequest(this);
		request.setListener(new BadgeDetailsListCallback(this));
		return request;
	}
	
	// Splits the badges by type into one page each: personal, mileage, green driver, safe driver
	public void groupBadges(ArrayList list) {
		BadgeGridFragment fw = null, fd = null, fm = null, fp = null;
	    for (int i = 0; i < list.size(); i++) {
	    	ProductInfo2 badge = (ProductInfo2) list.get(i);
	    	switch (badge.getType()) {
	    	case 1:
	    		if (fp == null)
	    			fp = new BadgeGridFragment();
	    		fp.addBadge(badge);
	    		break;
	    	case 2:
	    		if (fm == null)
	    			fm = new BadgeGridFragment();
	    		fm.addBadge(badge);
	    		break;
	    	case 3:
	    		if (fd == null)
	    			fd = new BadgeGridFragment();
	    		fd.addBadge(badge);
	    		break;
	    	case 4:
	    		if (fw == null)
	    			fw = new BadgeGridFragment();
	    		fw.addBadge(badge);
				break;
	    	}
    	}
	    pageTitles = new ArrayList<Integer>();
		if (fp != null) {
			pageTitles.add(R.string.personal_badget);
			fp.refresh();
			pages.add(fp);
		}
		if (fm != null) {
			pageTitles.add(R.string.mileage_badget);
			fm.refresh();
			pages.add(fm);
		}
 		if (fd != null) {
			pageTitles.add(R.string.green_driver_badget);
			fd.refresh();
			pages.add(fd);
 		}
		if (fw != null) {
			pageTitles.add(R.string.safe_driver_badget);
			fw.refresh();
        	pages.add(fw);
		}
	}
	
	public void goBack() {
		finish();
	}

	@Override
	public void finish() {
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_badget_details);
		pages = new ArrayList();
		
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.badget_viewpager);
		titleText = (TextView) findViewById(R.id.title_text);

		boolean isOverview = getIntent().getBooleanExtra("is_overview", false);
		int titleName = getIntent().getIntExtra("title_name", R.string.green_driver_badget);
		if (!isOverview) {
			ArrayList list = null;
			String dtus = getIntent().getStringExtra("dtus");
			if (dtus != null)
				list = (ArrayList) HashtableCache.get(dtus, "badge_data");
			titleText.setText(titleName);
			if (list == null)
				createBadgeListRequest().send();
			else {
				BadgeGridFragment fragment = new BadgeGridFragment();
				fragment.setBadges(list);
				pages.add(fragment);
			}
		} else {
			String dtus = getIntent().getStringExtra("dtus");
			if (dtus != null) {
				ArrayList list = (ArrayList) HashtableCache.get(dtus, "badge_data_list");
				groupBadges(list);
			}
		}

    	if (pages.size() != 0) {
    		pagerAdapter = new FragmentListAdapter(this.getSupportFragmentManager(), this, pages);
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(pageChangeListener);
    	}
    	
    	if (pageTitles != null) {
			titleText.setText((Integer) pageTitles.get(0));
			for (int i = 0; i < pageTitles.size(); i++) {
				if ((Integer) pageTitles.get(i) == titleName)
					pager.setCurrentItem(i);
			}
    	}
	}
}
