/*
 * Lets the user pick a dealer shown on two non-swipeable pages, switched by a button, with page 0
 * shown first. On creation it loads all dealers behind a blocking dialog. Typing in the search box
 * triggers keyword searches through a text watcher, and only the inline progress bar shows while
 * those run. Switching pages pushes dealerData to the newly visible page together with the other
 * page's checked index, so the selection carries over. Done returns the chosen DealerInfo by
 * putting it in HashtableCache under this activity's toString key and passing that key as the
 * "dtus" extra.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DealerInfo;
import com.evdaren.qorosqloud.response.DealerListResponse;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.connect.request.DealerRequest;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.maintenance.issue.ChooseDealerFragment;
import com.evdaren.qorosqloud.ui.maintenance.issue.ChooseDealerFragment2;
import com.evdaren.qorosqloud.ui.maintenance.issue.DealerBaseFragment;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.UnTouchableViewPager;

public class ActivityChooseDealers extends ActivityBase implements View.OnClickListener {
	
	private UnTouchableViewPager viewPager;
	private EditText searchEdit;
	private ImageButton chooseButton;
	ProgressBar loadProgress;
	private FragmentListAdapter pagerAdapter;
	private DealerBaseFragment[] dealerPages;
	private ToastDialog loadingDialog;
	private boolean showingMap;
	Object pendingData;
	/**
	 * The current dealer result, read both by page switches and by onDoneClick, which only acts
	 * when it is a DealerListResponse.
	 */
	Object dealerData;
	
	private TextWatcher searchWatcher = new DealerSearchWatcher(this); 


	@SuppressWarnings("deprecation")
	private void initViews() {
		// Starts true to match page 0 being shown first; onClick flips it after every switch.
		showingMap = true;
		viewPager = (UnTouchableViewPager) findViewById(R.id.inSerPagerView1);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		loadProgress = (ProgressBar) findViewById(R.id.load_data_bar);
		loadProgress.setVisibility(View.GONE);
		chooseButton = (ImageButton) findViewById(R.id.view_choose_btn);
		
		searchEdit.clearFocus();
		searchEdit.addTextChangedListener(searchWatcher);
		chooseButton.setOnClickListener(this);
		
		// The array order must match the pager positions, because the current item indexes it
		// directly, and onActivityResult forwards only to index 1.
		dealerPages = new DealerBaseFragment[2];
		dealerPages[0] = new ChooseDealerFragment();
		dealerPages[1] = new ChooseDealerFragment2();
		
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), this, dealerPages);
		viewPager.setAdapter(pagerAdapter);
		
		loadDealers();
	}
	
	/**
	 * 将数据同步到两个Page中
	 */
	public void syncDataToPages(Object data){
		// Only the current page gets the new data. For example, after switching to page 1, page 1
		// receives the data with page 0's checked index, while page 0 keeps whatever it had.
		int currentIndex = viewPager.getCurrentItem();//获取当前的index
		//获取两个fragment的对象
		DealerBaseFragment fragment1 = dealerPages[0];
		DealerBaseFragment fragment2 = dealerPages[1];
		//把数据设置到当前页，并沿用另一页的选中项
		if(currentIndex == 0){

			fragment1.setData(data, fragment2.getCheckedIndex());
		}else if(currentIndex == 1){
			fragment2.setData(data, fragment1.getCheckedIndex());
		}
	}
	
	public void setPageData(Object data, int checkIndex) {
		int currentPager = viewPager.getCurrentItem();
		// Unlike syncDataToPages, the caller supplies the checked index, and the other page is
		// left untouched.
		dealerPages[currentPager].setData(data, checkIndex);
	}
	
	public void showLoadingDialog(String title, String message) {
		// The dialog is created once and then reused on later calls; the title argument is
		// ignored.
		if (null == loadingDialog)
			loadingDialog = new ToastDialog(this);
		loadingDialog.setMessage(message);
		loadingDialog.setProgressMode(1);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	public void searchDealers(String keyword) {
		loadProgress.setVisibility(View.VISIBLE);
		
		DealerRequest req = new DealerRequest(this);
		
		// With an empty keyword, no keyword is set, so the request matches the one loadDealers
		// sends. Results still go to DealerResultCallback, however, and only the progress bar is
		// shown.
		if (!keyword.equals(""))
			req.setKeyword(keyword);
		
		req.setCallback(new DealerResultCallback(this));
		req.execute();
	}
	
	public void showLoading(String promptText) {
		showLoadingDialog(null, promptText);
	}
	
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	public void loadDealers() {
		showLoading("正在拉取列表...");
		DealerRequest req = new DealerRequest(this);
		req.setCallback(new DealerLoadCallback(this));
		req.execute();
	}
	
	public void dismissLoadingDialog() {
		if (null != loadingDialog)
			loadingDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed only to the second page; the first page never receives them.
		dealerPages[1].onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回组件被点击的响应函数
	 * 
	 * @param view
	 *            - 组件被点击的视图 
	 */
	public void onBackClick(View view) {
		finish();
	}		

	
	@Override
	/**
	 * 视图切换按钮
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_choose_btn: {
			if (showingMap) {
				// The page is switched before syncDataToPages so that getCurrentItem already
				// returns the new page. For example, from page 0 it moves to 1, page 1 gets
				// dealerData with page 0's checked index, and then showingMap becomes false.
				viewPager.setCurrentItem(1, true);
				chooseButton.setImageResource(R.drawable.ico_map);
			} else {
				viewPager.setCurrentItem(0, true);
				chooseButton.setImageResource(R.drawable.ico_menu);
			}
			syncDataToPages(dealerData);
			showingMap = !showingMap;
		}
		break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_choose_dealers);
		
		initViews();
	}
	
	public void onDoneClick(View view) {
		int currentPageIndex = viewPager.getCurrentItem();
		int checkedIndex = dealerPages[currentPageIndex].getCheckedIndex();
		// A negative checked index means nothing is selected, so a toast is shown and the activity
		// stays open.
		if (checkedIndex < 0) {
			showToast(getString(R.string.choose_dealer));
			return;
		} else {
			Intent res = new Intent();
			
			// If dealerData is not a DealerListResponse, for example because no load has finished
			// yet, the click does nothing.
			if (dealerData instanceof DealerListResponse) {
				DealerInfo choiceDealer = (DealerInfo) ((DealerListResponse) dealerData).getDealers().get(checkedIndex);
				// The result carries only the key; the caller must read the dealer from
				// HashtableCache with this key and the JSO_ATT_DEALER name.
				res.putExtra("dtus", this.toString());
				HashtableCache.put(this.toString(), getString(R.string.JSO_ATT_DEALER), choiceDealer);
				setResult(RESULT_OK, res);
				finish();
			}
		}
		
	}
	
}
