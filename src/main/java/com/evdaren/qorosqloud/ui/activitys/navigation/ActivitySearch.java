/*
 * Shows POI search results for a keyword passed in the intent, as a list page and a map page in a
 * pager that toggles between them. onCreate reads the entry mode and the city scope. initViews
 * then builds the two pages, starts the POI search behind a loading dialog and switches to the map
 * page. Results are pushed into both pages through refreshFragments. A result from a child screen
 * started with request code 1002 is passed back to this screen's caller before finishing.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.PoiSearchRequest;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.db.PlaceRecordDb;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.adapter.FragmentListAdapter;
import com.evdaren.qorosqloud.ui.dialog.ConfirmDialog;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.dealermap.DealerMapFragment;
import com.evdaren.qorosqloud.ui.dealermap.SearchResultFragment;
import com.evdaren.qorosqloud.ui.views.UnTouchableViewPager;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends ActivityBase implements View.OnClickListener{
	private Button backBtn;
	private Button listMapBtn;
	private ImageView clearBtn;
	EditText placeEdit;
	FragmentListAdapter pagerAdapter;
	UnTouchableViewPager listMapPager;
	
	private String keyword;
	/**
	 * Fixed order: index 0 is the SearchResultFragment list and index 1 the DealerMapFragment,
	 * which onActivityResult relies on.
	 */
	List fragments;
	List searchResults;
	List allItems;
	
	private ToastDialog loadingDialog;
	
	private int entryMode;
	private final int REQUEST_CODE = 1002;
	/**
	 * The "000" start value is replaced in onCreate before any search: empty when the chosen city
	 * is the national entry, otherwise the stored district.
	 */
	private String cityCode = "000";
	
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private AdapterView.OnItemClickListener itemClickListener  =new SearchItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The two pages are made anew below, with their listener and mode; restored copies would
		// have neither.
		super.onCreate(null);
		setContentView(R.layout.activity_search_layout);
		
		// Entry mode from the "stat_name" extra, 0 when absent; mode 1 also sets RESULT_CANCELED
		// when the page closes.
		this.entryMode = getIntent().getIntExtra("stat_name", 0);
		cityCode = AppSettings.getCity(this);
		if(cityCode.equals(getResources().getString(R.string.national))){
			cityCode = "";
		}else{
			cityCode = AppSettings.getDistrict(this);
		}
		
		initViews();
	}

	public void initViews() {
		backBtn = (Button)findViewById(R.id.back_btn);
		listMapBtn = (Button)findViewById(R.id.list_and_map_btn);
		listMapPager = (UnTouchableViewPager)findViewById(R.id.list_and_map_pager);
		clearBtn = (ImageView)findViewById(R.id.clear_btn);
		placeEdit = (EditText)findViewById(R.id.place_edit);
		
		fragments = new ArrayList();
		fragments.add(new SearchResultFragment(this.itemClickListener));
		fragments.add(new DealerMapFragment(entryMode));
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),this,fragments);
		listMapPager.setAdapter(pagerAdapter);
		
		backBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		listMapBtn.setOnClickListener(this);
		// The keyword must be read here, before requestPoiSearch below sends it and puts it into
		// the searching message.
		keyword = getIntent().getStringExtra("keyword");
		
		placeEdit.clearFocus();
		placeEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		requestPoiSearch();
		// isMapShown starts false, so this first call opens the map page.
		toggleListMap();
	}
	
	@Override
	public void finish() {
		// Drops the cache entry that the caller stored under the key passed as "dtus".
		HashtableCache.remove(getIntent().getStringExtra("dtus"));
		super.finish();
	}
	public void refreshFragments(){
		// Does nothing until searchResults has been set; both pages then get the same list.
		if(searchResults != null){
			for(int i = 0;i < fragments.size();i++){
				Fragment f = (Fragment)fragments.get(i);
				if(f instanceof SearchResultFragment){
					((SearchResultFragment)f).setItems(searchResults);
				}else if(f instanceof DealerMapFragment){
					((DealerMapFragment)f).setDealers(searchResults);
				}
			}
		}
	}
	/**
	 * Trace: with isMapShown false it shows page 1 with icon_menu and sets the flag true; the next
	 * call shows page 0 with icon_map and sets it false.
	 */
	void toggleListMap(){
		if(isMapShown){
			listMapPager.setCurrentItem(0,true);
			Drawable img = getResources().getDrawable(R.drawable.icon_map);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// first set to its minimum size.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			listMapBtn.setCompoundDrawables(img, null, null, null);
			this.placeEdit.setEnabled(true);
			this.clearBtn.setEnabled(true);
			isMapShown = false;
		}else{
			listMapPager.setCurrentItem(1,true);
			pagerAdapter.getItem(1);
			Drawable img = getResources().getDrawable(R.drawable.icon_menu);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			listMapBtn.setCompoundDrawables(img, null, null, null);
			this.placeEdit.setEnabled(true);
			this.clearBtn.setEnabled(true);
			isMapShown = true;
		}
	}
	
	private void requestPoiSearch() {
		showSearching();
		PoiSearchRequest c = new PoiSearchRequest(this);
		c.setAddress(keyword);
		c.setCityName(cityCode);
		c.setChinese(NetUtils.isChineseLocale());
		c.setCallback(new SearchResultCallback(this));
		// The request runs on its own; its outcome is handled by SearchResultCallback while the
		// loading dialog stays up.
		c.execute();
	}
	private void showSearching() {
		showLoadingDialog(getResources().getString(R.string.searching, keyword));
	}
	public void showError(String error) {
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitleResource(R.string.dialog_tips);
		confirmDialog.setMessageText(error);
		confirmDialog.setCancelButton(R.string.confirm, new SearchExitDialogListener(this));
		confirmDialog.show();
	}
	public void showLoadingDialog(String message){
		if(loadingDialog == null){
			loadingDialog = new ToastDialog(this);
		}
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setMessage(message);
		loadingDialog.setProgressMode(1);
		loadingDialog.show();
	}
	public void dismissLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
		}
	}
	public void saveHistory(){
		 PlaceRecordDb historyDb = new PlaceRecordDb(this);
		 // Records the keyword with the current time, opening and closing the database on each
		 // call.
		 historyDb.upsertPlace(this.keyword, System.currentTimeMillis());
		 historyDb.close();
	}
	public void closePage(){
		// Both branches finish; mode 1 also reports RESULT_CANCELED to the caller that started
		// this screen for a result.
		if(this.entryMode == 1){
			this.setResult(RESULT_CANCELED);
			this.finish();
		}else{
			finish();
		}
	}
	boolean isMapShown= false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(fragments != null){
			// Index 1 is the map page; it gets every result before this activity checks its own
			// request code.
			Fragment mapFragment = (Fragment)fragments.get(1);
			mapFragment.onActivityResult(requestCode, resultCode, data);
		}
		
		if(requestCode == REQUEST_CODE){
			// Any other result code leaves this screen open.
			if(resultCode == RESULT_OK){
				this.setResult(RESULT_OK, data);
				finish();
			}else if(resultCode == RESULT_CANCELED){
				this.setResult(RESULT_CANCELED, data);
				finish();
			}
		}
	}
	@Override
	public void onBackPressed() {
		closePage();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.list_and_map_btn:
			toggleListMap();
			break;
		case R.id.back_btn:
			closePage();
			break;
		case R.id.clear_btn:
			this.placeEdit.setText("");
			if(this.searchResults == null){
				this.searchResults = new ArrayList();
			}
			// Clearing the text refills searchResults with every item in allItems.
			this.searchResults.clear();
			this.searchResults.addAll(this.allItems);
			break;
		case R.id.search_btn_layout:
			finish();
			overridePendingTransition(R.anim.fly_bottom_to_top, R.anim.hold);
			break;
		}
	}
	
}
