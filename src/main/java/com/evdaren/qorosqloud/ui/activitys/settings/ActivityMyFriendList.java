/*
 * Shows the user's friends in an indexed list and searches them by keyword. The "mode" extra from
 * the launching intent picks the starting screen: mode 0 loads the first page of friends into
 * indexListView, and any other mode shows the search list. A search sends a SearchFriendRequest,
 * and filterFriends then merges local nickname matches with the server's users into searchList.
 * Both lists share noDataText, and updateEmptyState sets its message and visibility. A child
 * screen that reports a change under request code 1101 makes the list reload, and finish passes
 * that change back to the caller.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.FriendListRequest;
import com.evdaren.qorosqloud.connect.request.SearchFriendRequest;
import com.evdaren.qorosqloud.response.FriendListResponse;
import com.evdaren.qorosqloud.response.UserListResponse;
import com.evdaren.qorosqloud.response.UserProfile;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.friend.ChoiceState;
import com.evdaren.qorosqloud.ui.friend.FriendListAdapter;
import com.evdaren.qorosqloud.ui.friend.SearchResultAdapter;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;
import com.evdaren.qorosqloud.ui.views.settings.IndexListView;

import java.util.ArrayList;

public class ActivityMyFriendList extends ActivityBase implements View.OnClickListener,AbsListView.OnScrollListener{
	TextView titleText;
	IndexListView indexListView;
	ListView searchList;
	private TextView noDataText;
	private Button backButton;
	private ImageButton searchButton;
	private ImageButton closeButton;
	private EditText keywordEdit;
	
	/**
	 * Friends from the last loaded response. It stays null until a list arrives, and filterFriends
	 * reads it as the local half of each search.
	 */
	private ArrayList friendList;
	int mode = 0;//0 is normal, 1 is search
	/**
	 * Progress dialog that cannot be cancelled by the user; once shown, it stays until
	 * dismissLoadingDialog is called.
	 */
	private ToastDialog loadingDialog;
	/**
	 * Set from each 1101 result; every such result overwrites it, so a later result with false
	 * clears an earlier true.
	 */
	private boolean settingChanged;
	private FriendListAdapter friendAdapter;
	

	/**
	 * Only searchFriend calls this here; the null check covers a call made before initDialog has
	 * run.
	 */
	private void setDialogMessage(int res){
		if(loadingDialog != null){
			loadingDialog.setMessage(res);
			loadingDialog.show();
		}
	}
	
	/**
	 * Requests page 0 with 30 entries, so at most the first 30 friends are shown;
	 * MyFriendListLoadCallback receives the response.
	 */
	private void loadFriendList() {
		FriendListRequest request = new FriendListRequest(this);
		request.setPageIndex(0);
		request.setPageSize(30);
		request.setCallback(new MyFriendListLoadCallback(this));
		request.execute();
		
	}
	
	/**
	 * Hides the empty text first, then shows it only for an empty or null list in mode 0. Fast
	 * scroll is turned off when there is nothing to index. The scroll listener is attached here,
	 * so onScroll only runs after a list has been shown.
	 */
	void showFriendList(FriendListResponse response){
		friendList = response.getFriends();
		friendAdapter = new FriendListAdapter(this, getLayoutInflater(), friendList);
		
		updateEmptyState(false, 0);
		if(friendList == null || friendList.isEmpty()){
			indexListView.setFastScrollEnabled(false);
			if(mode == 0){
				updateEmptyState(true, 0);
			}
		}else{
			indexListView.setFastScrollEnabled(true);
		}
		
		indexListView.setAdapter(friendAdapter);
		
		indexListView.setOnScrollListener(this);
	}
	
	/**
	 * Builds ChoiceState rows, local matches first: index 0 for each local friend whose nickname
	 * contains the keyword, ignoring case, and index 1 for each user the server returned. For
	 * keyword "an", a friend "Dana" is kept and "Bob" is not. keyword must be non-null whenever
	 * friendList has entries. With no rows, the search adapter is cleared and the no-search text
	 * is shown.
	 */
	void filterFriends(UserListResponse response, String keyword){
		ArrayList list = new ArrayList();
		if(friendList != null){
			for(int i = 0; i < friendList.size(); i++){
				ChoiceState state = new ChoiceState();
				keyword = keyword.toLowerCase();
				if(((UserProfile)friendList.get(i)).getNickname().toLowerCase().indexOf(keyword) >= 0){
					state.setIndex(0);
					state.setSelectedItem((UserProfile)friendList.get(i));
					list.add(state);
				}
			}
		}
		if(response != null && response.getUsers() != null){
			for(int i =0; i < response.getUsers().size(); i++){
				ChoiceState state = new ChoiceState();
				state.setIndex(1);
				state.setSelectedItem((UserProfile)response.getUsers().get(i));
				list.add(state);
			}
		}
		updateEmptyState(false, 1);
		if(list != null && !list.isEmpty()){
			SearchResultAdapter adapter = new SearchResultAdapter(this, getLayoutInflater(), list);
			searchList.setAdapter(adapter);
			searchList.setVisibility(View.VISIBLE);
			// The friend list is hidden while results are shown; in mode 0 the close button brings
			// it back.
			indexListView.setVisibility(View.GONE);
		}else{
			searchList.setAdapter(null);
			updateEmptyState(true, 1);
		}
	}
	
	/**
	 * type 0 picks the friend-list message and any other value the search message; the text is set
	 * even when show is false.
	 */
	private void updateEmptyState(boolean show, int type){
		if(type == 0){
			noDataText.setText(R.string.no_friend_list_data);
		}else{
			noDataText.setText(R.string.no_search_data);
		}
		if(show){
			noDataText.setVisibility(View.VISIBLE);
		}else{
			noDataText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * An empty or null keyword sends nothing, but spaces alone still search because triggerSearch
	 * does not trim. The title switches to search and the loading dialog opens before the request
	 * goes out with page 0 and size 30.
	 */
	private void searchFriend(String keyword){
		if(TextUtils.isEmpty(keyword)){
			return;
		}
		titleText.setText(R.string.search_friend);
		setDialogMessage(R.string.search_friend_dialog);
		
		SearchFriendRequest request = new SearchFriendRequest(this);
		request.setKeyword(keyword);
		request.setPageIndex(0);
		request.setPageSize(30);
		request.setCallback(new MyFriendListRefreshCallback(this, keyword));
		request.execute();
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		noDataText = (TextView)findViewById(R.id.no_data_text);
		backButton = (Button) findViewById(R.id.back_btn);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		closeButton = (ImageButton) findViewById(R.id.close_btn);
		keywordEdit = (EditText) findViewById(R.id.keyword_edit);
		indexListView = (IndexListView) findViewById(R.id.indexListView1);
		
		searchList = (ListView)findViewById(R.id.search_list);
		
		keywordEdit.clearFocus();
		keywordEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button follows the trimmed text, so typing only spaces keeps it
				// hidden.
				String kw = s.toString().trim();
				if(TextUtils.isEmpty(kw)) {
					closeButton.setVisibility(View.GONE);
				}else{
					closeButton.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		initDialog();
		// Read after initDialog and before updateListView, which branches on it.
		mode = this.getIntent().getIntExtra("mode", 0);
		updateListView();
		// Starts hidden; showFriendList or filterFriends later decide whether it appears.
		noDataText.setVisibility(View.GONE);
	}

	private void updateListView() {
		// Only mode 0 fetches the friend list; in search mode nothing loads until a search is
		// made.
		if(mode == 0){
			loadFriendList();
			searchList.setVisibility(View.GONE);
			indexListView.setVisibility(View.VISIBLE);
			titleText.setText(R.string.friend_list);
		}else{
			searchList.setVisibility(View.VISIBLE);
			indexListView.setVisibility(View.GONE);
			titleText.setText(R.string.search_friend);
		}
	}

	private void initDialog() {
		loadingDialog = new ToastDialog(this, R.style.share_dialog_style);
		loadingDialog.setProgressMode(1);
		loadingDialog.setCancelable(false);
	}

	final void dismissLoadingDialog() {
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend_list_layout);
		initViews();
	}
	
	private void exitPage(){
		this.finish();
	}
	@Override
	public void onBackPressed() {
		exitPage();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			exitPage();
			break;
		case R.id.search_btn:
			triggerSearch();
			break;
		case R.id.close_btn:
			// Clearing the text also hides this button through the text watcher.
			keywordEdit.setText("");
			if(mode == 0){
				searchList.setVisibility(View.GONE);
				indexListView.setVisibility(View.VISIBLE);
				titleText.setText(R.string.friend_list);
				updateEmptyState(false, 0);
				// A null list means none has arrived yet, so the empty text stays hidden until one
				// does.
				if(friendList != null){
					if(friendList.isEmpty()){
						updateEmptyState(true, 0);
					}
				}
			}else{
				// In search mode the search list stays visible but empty.
				searchList.setAdapter(null);
			}
			break;
		}
	}
	
	public void triggerSearch(){
		String kw = keywordEdit.getText().toString();
		searchFriend(kw);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Lets the index bar follow the list's scroll position.
		indexListView.setFirstVisiblePosition(firstVisibleItem);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		// A fling hides the soft keyboard opened from the keyword field.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			InputMethodManager inputMethodManager =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(),0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 1101){
				// Expects a data Intent with every RESULT_OK under 1101; a missing extra reads as
				// false.
				settingChanged = data.getBooleanExtra("is_data_change", false);
				if(settingChanged){
					// In mode 0 this reloads the list; in search mode it only resets the views and
					// the title.
					updateListView();
				}
			}
		}
	}

	@Override
	public void finish() {
		// The back button and the system back key both end here through exitPage, so the result is
		// set either way. With no change, the default result is left alone.
		if(settingChanged){
			Intent data = new Intent();
			data.putExtra("invitation_setting_changed", true);
			setResult(Activity.RESULT_OK, data);
		}
		super.finish();
	}
	
	
}
