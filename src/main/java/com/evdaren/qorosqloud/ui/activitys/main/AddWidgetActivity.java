/*
 * Lets the user reorder the main-page widgets: loadWidgets fills widgetList from LandingManager's
 * list, and loadWidgetData sends a service-order request handled by WidgetDataCallback. Leaving
 * through the back key or the back button calls saveWidgetOrder, which writes the new order to
 * LandingManager and returns RESULT_OK with "changed" only when something moved.
 */
package com.evdaren.qorosqloud.ui.activitys.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.ServiceOrderRequest;
import com.evdaren.qorosqloud.response.LandingItem;
import com.evdaren.qorosqloud.response.AppSettings;
import com.evdaren.qorosqloud.response.ServiceRecord;
import com.evdaren.qorosqloud.response.OrdersResponse;
import com.evdaren.qorosqloud.response.LandingManager;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.adapter.AddWidgetAdapter;
import com.evdaren.qorosqloud.ui.views.DragGridView;

import java.util.ArrayList;

public class AddWidgetActivity extends ActivityBase implements View.OnClickListener {

	private Button backButton;
	private TextView lockTripText;

	OrdersResponse widgetConfig;

	DragGridView gridView;
	ArrayList<LandingItem> widgetList;
	AddWidgetAdapter widgetAdapter;
	
	private AdapterView.OnItemClickListener itemClickListener = new WidgetItemClickListener(this);
	
	final void showLockTripToast(){
		Toast.makeText(this, lockTripText.getText().toString(), Toast.LENGTH_LONG).show();
	}
	
	private void saveWidgetOrder() {
		boolean changed = false;
		// Compares position by position with LandingManager's list using equals; the first
		// mismatch counts as a change. The manager's list must be at least as long as widgetList.
		for (int i = 0; i < widgetList.size(); i++) {
			if (!widgetList.get(i).equals( LandingManager.getInstance().getLandingList().get(i))) {
				changed = true;
				break;
			}
		}
		if (changed) {
			ArrayList<LandingItem> list = collectChangedWidgets();
			LandingManager.getInstance().updateLandingList(this, list);
			Intent intent = new Intent();
			intent.putExtra("changed", true);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	private ArrayList<LandingItem> collectChangedWidgets(){
		ArrayList<LandingItem> changedList = new ArrayList<LandingItem>();
		
		// Active items go first, each group keeping its order; e.g. [A, B*, C, D*] with * active
		// gives [B, D, A, C]. Walking backwards lets items be removed without skipping any, and
		// leaves widgetList holding only inactive items.
		for(int i = widgetList.size()-1;i>=0;i--){
			if(widgetList.get(i).isActive()){
				changedList.add(0, widgetList.get(i));
				widgetList.remove(i);
			}
		}
		for(int i = 0;i<widgetList.size();i++){
			changedList.add(widgetList.get(i));
		}
		return changedList;
	}
	
	public void updateLockTripHint(OrdersResponse response){
		lockTripText.setText("");
		lockTripText.setVisibility(View.GONE);
		// Below 300 mileage, lock_trip_0 is shown; at 300 or more, the hint is hidden if any
		// service has id 5, otherwise lock_trip_1 is shown.
		if(AppSettings.getTotalMileage(this)>=300){
			
			boolean lockTrip = false;
			for(Object record:response.getServices()){
				if(((ServiceRecord) record).getServiceId() == 5){
					lockTrip = true;
				}
			}
			if(lockTrip){
				lockTripText.setVisibility(View.GONE);
			}else{
				lockTripText.setText(R.string.lock_trip_1);
				lockTripText.setVisibility(View.VISIBLE);
			}
		}else{
			lockTripText.setText(R.string.lock_trip_0);
			lockTripText.setVisibility(View.VISIBLE);
		}
	}

	public void loadWidgets() {
		widgetList = new ArrayList<LandingItem>();
		for (int i = 0;i<LandingManager.getInstance().getLandingList().size();i++) {
			// Items are taken through copy(), and saveWidgetOrder compares them with the manager's
			// items via equals.
			widgetList.add(((LandingItem) LandingManager.getInstance().getLandingList().get(i)).copy());
		}
		widgetAdapter = new AddWidgetAdapter(this, widgetList);
		gridView.setOnItemClickListener(itemClickListener);
		
		loadWidgetData();
	}
	
	public void loadWidgetData(){
		ServiceOrderRequest ltr = new ServiceOrderRequest(this);
		ltr.setDataCallback(new WidgetDataCallback(this));
		ltr.send();
	}

	@Override
	public void onBackPressed() {
		saveWidgetOrder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			saveWidgetOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_widget_layout);
		backButton = (Button) findViewById(R.id.back_btn);
		lockTripText = (TextView) findViewById(R.id.lock_trip_text);
		backButton.setOnClickListener(this);
		gridView = (DragGridView) findViewById(R.id.gridView1);
		loadWidgets();
	}

}
