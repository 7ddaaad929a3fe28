/*
 * Lists maintenance records in pages of 10. Page 0 is loaded on creation, and the load-more row's
 * click listener drives further loads. pageIndex and the adapter are package-visible to the
 * listener and the load callback classes. When a child started with request code 4098 reports a
 * new appointment, the list goes back to page 0, is cleared and reloaded, and new_appointment=true
 * is passed on to this screen's own caller.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.connect.request.MaintenanceListRequest;
import com.evdaren.qorosqloud.ui.carmonitor.MaintenanceHistoryAdapter;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;

public class ActivityMaintenanceHistory extends ActivityBase {
	private ListView listView;
	
	MaintenanceHistoryAdapter adapter;
	private ViewGroup loadMoreLayout;
	private ToastDialog loadingDialog;
	
	/**
	 * Zero-based page number sent with each load; it is reset to 0 when a new appointment is
	 * reported.
	 */
	int pageIndex = 0;
	private final int pageSize = 10;
	
	private void showLoadingDialog(String message, String title) {
		// A new dialog is created on every call, so dismissLoadingDialog closes only the most
		// recent one; the title argument is unused.
		loadingDialog = new ToastDialog(this);
		loadingDialog.setMessage(message);
		loadingDialog.setProgressMode(1);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	final void loadHistory() {
		showLoadingDialog(getResources().getString(R.string.loading_data), null);
		MaintenanceListRequest req = new MaintenanceListRequest(this);
		req.setPageIndex(pageIndex);
		req.setPageSize(pageSize);
		req.setSingleListener(new HistoryLoadCallback(this));
		req.send();
	}
	
	final void dismissLoadingDialog() {
		if (null != loadingDialog)
			loadingDialog.dismiss();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (4098 == requestCode && resultCode == RESULT_OK 
				&& data.getBooleanExtra("new_appointment", false)) {		
			
			Intent result = new Intent();
			result.putExtra("new_appointment", true);
			
			setResult(RESULT_OK, result);
			
			// 默认取第一页数据
			this.pageIndex = 0;
			// Clearing before the reload keeps the fresh page 0 from being appended after the old
			// entries.
			adapter.clearEntries();
			loadHistory();
		}
		super.onActivityResult(requestCode, resultCode, data);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_history);
		listView = (ListView) findViewById(R.id.inSerListView1);
		loadMoreLayout = (ViewGroup) findViewById(R.id.load_more_layout);
		
		adapter = new MaintenanceHistoryAdapter(this, getLayoutInflater(), null);
		listView.setAdapter(adapter);
		
		loadMoreLayout.setOnClickListener(new MaintenanceHistoryClickListener(this));
		loadHistory();
	}
	
}
