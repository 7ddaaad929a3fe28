/*
 * Dialog that lists locations for the user to pick one and send it as a chat message. onCreate
 * inflates the layout, and init binds locationList to the list view. A row click goes to
 * LocationItemClickListener, which calls sendLocation to post on a new thread. locationList and
 * addressList must match in length and order, since a click reads both at the same position.
 */
package com.garvatia.livechat.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.garvatia.livechat.adapters.LocationAdapter;
import com.garvatia.livechat.beans.MessageBean;
import com.garvatia.livechat.utils.HttpRequestHelper;
import com.garvatia.livechat.utils.ResourceUtil;

import java.util.ArrayList;

public class LocationDialog extends AlertDialog {

	Context context;
	ArrayList locationList;
	ArrayList addressList;
	ChatListView clv;
	int mUserId;
	/**
	 * Created by SendLocationRunnable on its first send and kept here, so later sends reuse it.
	 */
	HttpRequestHelper hrh;
	String headUrl;
	ListView lv;
	
	
	public LocationDialog(Context context, int theme) {
		super(context,theme);
		this.context = context;
	}



	public LocationDialog(Context context, ArrayList locationList, ArrayList addressList, ChatListView clv, String mHead, int mUserId) {
		super(context);
		this.context = context;
		this.locationList = locationList;
		this.addressList = addressList;
		this.clv = clv;
		this.headUrl = mHead;
		this.mUserId = mUserId;
	}
	



	
	
	private void init(){
		lv = (ListView)findViewById(ResourceUtil.getId(context, "livechat_location_dialog_lv"));
		LocationAdapter adapter = new LocationAdapter(context,locationList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new LocationItemClickListener(this));
	}
	
	
	void sendLocation(String content, MessageBean bean){
		new Thread(new SendLocationRunnable(this,content,bean)).start();
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        setContentView(ResourceUtil.getLayoutId(context, "livechat_location_dialog"));
        setCanceledOnTouchOutside(true);
        
        // Must follow setContentView, because findViewById searches the inflated content and would
        // return null before it.
        init();
        
    }
	
	
	
	
	
}
