/*
 * Shows the three activation steps in a swipeable pager with a dot indicator. onCreate inflates
 * the layout and then calls initViews, which looks up the widgets before building the pager, so
 * pointView and pagerView exist when initPager uses them. The on-screen back button and the system
 * back key both just finish the activity.
 */
package com.evdaren.qorosqloud.ui.activitys.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.ui.accountrecovery.ActivationStep1Fragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ActivationStep2Fragment;
import com.evdaren.qorosqloud.ui.accountrecovery.ActivationStep3Fragment;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.views.flipScrollview.InSerPagerView;
import com.evdaren.qorosqloud.ui.views.navigation.PointView;

public class ActivityActivitionAccount extends ActivityBase implements View.OnClickListener{

	/**
	 * 数据类型
	 */
	private Fragment[] fragments;
	private FragmentListAdapter pagerAdapter;
	
	/**
	 * 控件
	 */
	private Button backButton;
	//指针
	PointView pointView;
	private InSerPagerView pagerView;
	
	/**
	 * 初始化ViewPager
	 */
	private void initPager() {

		// 初始化页面
		fragments = new Fragment[] { new ActivationStep1Fragment(), new ActivationStep2Fragment(),
				new ActivationStep3Fragment()  };
		// The adapter serves the fixed fragment array, and the array's length also sets the
		// indicator's page count, so a step added to the array shows up in both.
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), this, fragments);

		// 初始化页面指针
		pointView.setPageCount(fragments.length);
		pointView.setCurrentIndex(0);
		
		pagerView.setAdapter(pagerAdapter);
		// Page selection moves the dots through AccountPageChangeListener, which reads the
		// package-visible pointView field.
		pagerView.setOnPageChangeListener(new AccountPageChangeListener(this));
	}
	
	/**
	 * 关闭页面
	 */
	private void closePage()
	{
		this.finish();
	}
	
	public void initViews()
	{
		backButton = (Button)findViewById(R.id.back_btn);
		pagerView = (InSerPagerView)findViewById(R.id.pagerView);
		pointView = (PointView)findViewById(R.id.pointView);
		
		backButton.setOnClickListener(this);
		
		initPager();
	}
	

	@Override
	public void onBackPressed() {
		// Back does no default handling; it closes the screen directly.
		closePage();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			closePage();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acitivition_account_layout);
		initViews();
	}
}
