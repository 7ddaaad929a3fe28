/*
 * First-run guide: a pager of guide images with page dots and a start button. onCreate must run
 * initPager before setting the dot count, because getCount comes from the adapter created there.
 * WelcomePageChangeListener and WelcomeFinishListener receive this activity and use its
 * package-visible fields.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.os.Bundle;
import android.widget.Button;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerPagerView;
import com.evdaren.qorosqloud.ui.views.navigation.PointView;

public class ActivityWelCome extends ActivityBase {
	/**
	 * 控件
	 */
	private InSerPagerView pagerView;
	//指针
	PointView pointView;
	//启动按钮
	Button startButton;
	
	/**
	 * 数据
	 */
	WelcomePagerAdapter guideAdapter;

	/**
	 * Four guide images in display order.
	 */
	int[] guideImages = { R.drawable.guide, R.drawable.control, R.drawable.share, R.drawable.welcome };

	/**
	 * 初始化页面ViewPager
	 */
	private void initPager() {
		// 初始化页面
		guideAdapter = new WelcomePagerAdapter(this, this);
		pagerView.setAdapter(guideAdapter);
		pagerView.setOnPageChangeListener(new WelcomePageChangeListener(this));
	}


	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_layout);
		startButton=(Button)findViewById(R.id.stip_btn);
		pagerView = (InSerPagerView) this.findViewById(R.id.inSerPagerView1);
		pointView = (PointView) this.findViewById(R.id.pointView1);

		initPager();
		// The dots start on page 0 to match the pager's first page.
		startButton.setOnClickListener(new WelcomeFinishListener(this));
		// 初始化指针
		pointView.setPageCount(guideAdapter.getCount());
		pointView.setCurrentIndex(0);
	}
	

}
