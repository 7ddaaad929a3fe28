/*
 * Screen on the same layout as the friend list that loads the first 30 friends when created and
 * wires the back, search and close buttons. The friends come back through
 * SearchFriendListCallback, and setFriendList stores them in friendList. Back, from the button or
 * the system key, just finishes the screen; close empties the keyword field.
 */
package com.evdaren.qorosqloud.ui.activitys.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.FriendListRequest;
import com.evdaren.qorosqloud.response.FriendListResponse;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.views.settings.IndexListView;

import java.util.List;

public class ActivitySearchFriendList extends ActivityBase implements View.OnClickListener{
	private TextView titleText;
	private IndexListView indexListView;
	private Button backButton;
	private ImageButton searchButton;
	private ImageButton closeButton;
	private EditText keywordEdit;
	
	private List friendList;
	

	/**
	 * Keeps the response's list as returned, so a null list from the response stays null here.
	 */
	void setFriendList(FriendListResponse response){
		friendList = response.getFriends();
	}
	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_text);
		backButton = (Button) findViewById(R.id.back_btn);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		closeButton = (ImageButton) findViewById(R.id.close_btn);
		keywordEdit = (EditText) findViewById(R.id.keyword_edit);
		indexListView = (IndexListView) findViewById(R.id.indexListView1);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		// Runs last, after every view is found and every listener is set.
		loadFriends();
	}
	
	private void loadFriends(){
		FriendListRequest request = new FriendListRequest(this);
		request.setPageIndex(0);
		request.setPageSize(30);
		request.setCallback(new SearchFriendListCallback(this));
		request.execute();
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
			onSearch();
			break;
		case R.id.close_btn:
			// Only the text is cleared; nothing else on the screen changes.
			keywordEdit.setText("");
			break;
		}
	}
	
	public void onSearch(){
		
	}

}
