/*
 * Lets the user type a destination or pick one from search history and POI rows, with a popup list
 * over the input. onResume rebuilds the list each time from PlaceRecordDb history, plus a
 * destinations request outside entry mode 1. showPoiResults, when called, puts POI rows in front
 * of the history. navigateTo opens a route screen for a POI id and the keyword search screen
 * otherwise. In entry mode 1 it starts the search for a result and copies three positions in
 * HashtableCache under this screen's own key, and onActivityResult passes the child's result back
 * to this screen's caller.
 */
package com.evdaren.qorosqloud.ui.activitys.navigation;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.NetUtils;
import com.evdaren.qorosqloud.connect.request.MyDestinationsRequest;
import com.evdaren.qorosqloud.response.HashtableCache;
import com.evdaren.qorosqloud.response.MyPoi;
import com.evdaren.qorosqloud.response.db.PlaceRecordDb;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.adapter2.SearchHistoryAdapter;
import com.evdaren.qorosqloud.ui.adapter2.SearchInputAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入左侧的listview不只有历史记录，还有poi结果
 */
public class ActivitySearchInput extends ActivityBase implements View.OnClickListener {

	private Button backBtn;
	private ImageView clearBtn;
	ListView resultList;
	private ImageView searchBtn;
	private EditText inputEdit;
	private SearchHistoryAdapter resultAdapter;
	/**
	 * Opened in initViews and read by loadHistory on each resume.
	 */
	PlaceRecordDb historyDb;
	private int entryMode;
	/**
	 * Shadowed by onActivityResult's parameter of the same name, so that method compares against
	 * this.requestCode.
	 */
	private final int requestCode = 1002;
	private ProgressBar progressBar;
	
	ViewGroup popLayout;
	private ListView popList;
	List popupItems;
	private ViewGroup inputLayout;
	SearchInputAdapter popAdapter;
	private TextWatcher textWatcher = new SearchInputTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_input_layout);
		
		// initViews runs before entryMode is read; loadHistory, the first user of entryMode, runs
		// later in onResume.
		initViews();
		this.entryMode = getIntent().getIntExtra("stat_name", 0);
	}

	public void navigateTo(String destinaton, String poiId){
		// A non-empty poiId wins: the destination text is ignored and no keyword check is made.
		boolean isPoi = !TextUtils.isEmpty(poiId);
		if(isPoi){
			Intent intent = new Intent(this,ActivityRouateLine.class);
			intent.putExtra("mypoiid", poiId);
			startActivity(intent);
		}else{
		    Intent intent = new Intent(ActivitySearchInput.this,ActivitySearch.class);
		    // Example: onSearchClicked passes trimmed text, so input of only spaces arrives as ""
		    // and shows the keyword_isnull toast.
		    if(destinaton == null || destinaton.equals("")){
		    	Toast.makeText(this, R.string.keyword_isnull, Toast.LENGTH_SHORT).show();
		    	return;
		    }
		    intent.putExtra("keyword", destinaton);
		    
			if(this.entryMode == 0){
				intent.putExtra("stat_name", 0);
				startActivity(intent);
			}else if(this.entryMode == 1){
				intent.putExtra("stat_name", 1);
				String dtus = getIntent().getStringExtra("dtus");
				// The child gets this screen's own key, not the caller's, and ActivitySearch
				// removes that entry in its finish.
				intent.putExtra("dtus", this.toString());
				// Copies the start, car and target values from the caller's entry into a new entry
				// under this screen's key.
				HashtableCache.put(this.toString(), "starte_position", 
						HashtableCache.get(dtus, "starte_position"));
				HashtableCache.put(this.toString(), "car_position",
						HashtableCache.get(dtus, "car_position"));
				HashtableCache.put(this.toString(), "target_position",
						HashtableCache.get(dtus, "target_position"));
				startActivityForResult(intent, requestCode);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Removes the entry this screen's caller stored under "dtus"; the transition override
		// follows finish so the page slides away downward.
		HashtableCache.remove(this.getIntent().getStringExtra("dtus"));
		overridePendingTransition(R.anim.hold, R.anim.fly_top_to_bottom);
	}
	@Override
	public void onBackPressed() {
		// While the popup is up, back only hides it and brings the history list back.
		if(popLayout.getVisibility() == View.VISIBLE){
			popLayout.setVisibility(View.GONE);
			this.resultList.setVisibility(View.VISIBLE);
		}else{
			closePage();
		}
	}
	
	public void initViews() {
		this.historyDb = new PlaceRecordDb(this);
		backBtn = (Button)findViewById(R.id.back_btn);
		clearBtn = (ImageView)findViewById(R.id.clear_btn);
		searchBtn = (ImageView)findViewById(R.id.search_btn);
		inputEdit = (EditText)findViewById(R.id.place_edit);
		resultList = (ListView)findViewById(R.id.listView);
		inputLayout = (ViewGroup)findViewById(R.id.input_layout);
		popLayout = (ViewGroup)findViewById(R.id.pop_layout);
		progressBar = (ProgressBar)findViewById(R.id.place_process);
		
		backBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		inputEdit.clearFocus();
		initPopup();
		resultAdapter = new SearchHistoryAdapter(null, this.getLayoutInflater(), this);
		resultAdapter.setListener(new SearchInputCallback(this));
		resultList.setAdapter(resultAdapter);
		resultAdapter.setHeaderVisible(true);
		resultList.setScrollbarFadingEnabled(true);
		
		inputEdit.addTextChangedListener(this.textWatcher);
		//添加Action事件监听器
		inputEdit.setOnEditorActionListener(new SearchInputEditorActionListener(this));
	}
	public void initPopup(){
		popupItems = new ArrayList();
		View popupView =getLayoutInflater().inflate(R.layout.search_popup_view_layout, null);
		popList = (ListView)popupView.findViewById(R.id.pop_listview);
		popAdapter = new SearchInputAdapter(popupItems,getLayoutInflater(),this);
		popList.setAdapter(popAdapter);
		popList.setOnItemClickListener(new SearchInputItemClickListener(this));
		// popupView becomes popLayout's only child; removeAllViews keeps repeated calls from
		// stacking views.
		popLayout.removeAllViews();
		popLayout.addView(popupView);
	}
	
	public void showPoiResults(ArrayList<MyPoi> datas) {
		List listData = new ArrayList();
		// Rows are maps with "type" 0, "my_poiid" and "info"; the history rows built in
		// loadHistory use "type" 1 and only "info".
		if(datas != null){
			for(int i = 0;i < datas.size();i++){
				MyPoi data = datas.get(i);
				Map itemData = new HashMap();
				itemData.put("type", 0);
				itemData.put("my_poiid", data.getMyPoiId());
				itemData.put("info", data.getName());
				listData.add(itemData);
			}
			// An empty or null list changes nothing, so the header stays as it was.
			if(!listData.isEmpty()){
				this.resultAdapter.setHeaderVisible(false);
				resultAdapter.addItemsToFront(listData);
			}
		}
	}
	public void onSearchClicked() {
		String contents = this.inputEdit.getText().toString().trim();
		navigateTo(contents, null);
	}
	public void setLoading(boolean isLoading){
		if(isLoading){
			progressBar.setVisibility(View.VISIBLE);
			this.clearBtn.setVisibility(View.GONE);
		}else{
			progressBar.setVisibility(View.GONE);
			this.clearBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void closePage(){
		if(this.entryMode == 0){
			// Both branches finish; only mode 0 sets RESULT_CANCELED first.
			this.setResult(RESULT_CANCELED);
			this.finish();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results of the keyword search started in mode 1 are relayed to this screen's
		// caller, and then this screen closes too.
		if(requestCode == this.requestCode){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
				finish();
			}else if(resultCode == RESULT_CANCELED){
				setResult(RESULT_CANCELED, data);
				finish();
			}
		}
	}
	
	public void loadHistory(){
		// The list is cleared first, so each resume rebuilds it rather than appending.
		this.resultAdapter.clearItems();
		
		if(this.entryMode != 1){
			// The request is sent but not awaited; the history rows below are added right away.
			createPoiRequest().send();
		}
		
		List listData = new ArrayList();
		Cursor cursor = historyDb.queryLatest();
		// The cursor starts before the first row, so moveToNext walks every row, and each "place"
		// value becomes one row.
		if(cursor.getCount()> 0){
			while(cursor.moveToNext()){
				Map item = new HashMap();
				item.put("type", 1);
				item.put("info", cursor.getString(cursor.getColumnIndex("place")));
				listData.add(item);
			}
			
		}
		cursor.close();
		// The clear item is shown only when at least one history row exists.
		if(!listData.isEmpty()){
			this.resultAdapter.addItemsBeforeClear(listData);
			resultAdapter.setClearItemVisible(true);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			closePage();
			break;
		case R.id.search_btn:
			onSearchClicked();
			break;
		case R.id.clear_btn:
			inputEdit.setText("");
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadHistory();
	}
	
	/**
	 * Keeps, in order, only MyPoi objects of type 1 or 2 that are favourites. Example: [type 1
	 * favourite, type 3 favourite, type 2 not favourite, a String] gives just the first; null or
	 * empty input gives an empty list.
	 */
	ArrayList filterPois(List pois){
		ArrayList result = new ArrayList();
		if(pois == null || pois.isEmpty()) return result;
		
		for(int i = 0;i < pois.size();i++){
    		if(!(pois.get(i) instanceof MyPoi)){
    			continue;
    		}
    		MyPoi poi = (MyPoi)pois.get(i);
    		if(!(poi.getPoiType() == 1
    			|| poi.getPoiType() == 2)){
    			continue;
    		}
    		if(!poi.isFavorite()) continue;
    		result.add(poi);
    	}
		return result;
	}
	private MyDestinationsRequest createPoiRequest(){
		MyDestinationsRequest destinationsRequest = new MyDestinationsRequest(this);
		destinationsRequest.setFavoritePoiFlag(false);
		destinationsRequest.setChinese(NetUtils.isChineseLocale());
		destinationsRequest.setListener(new SearchInputResultCallback(this));
		return destinationsRequest;
	}
}
