/*
 * Shows one maintenance appointment, identified by the "maintenanceId" intent extra, and lets the
 * user cancel or edit it. On creation it shows a loading dialog and runs a detail request through
 * a RequestAssembler. Results are handled by separate callback classes, which are given this
 * activity. The maintenance, extraInfo and loadingDialog fields and the status, step-icon and
 * dealer-request helpers are package-visible. Cancel and edit do nothing until maintenance is
 * non-null. Editing opens the new-appointment screen with request code 4097, and a successful
 * return closes this screen with a "new_appointment" result.
 */
package com.evdaren.qorosqloud.ui.activitys.myCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evdaren.qorosqloud.R;
import com.evdaren.qorosqloud.response.DealerResponse;
import com.evdaren.qorosqloud.response.MaintenanceOrder;
import com.evdaren.qorosqloud.connect.request.CancelMaintenanceRequest;
import com.evdaren.qorosqloud.connect.request.DealerDetailRequest;
import com.evdaren.qorosqloud.connect.request.MaintenanceDetailRequest;
import com.evdaren.qorosqloud.connect.request.RequestAssembler;
import com.evdaren.qorosqloud.ui.activitys.ActivityBase;
import com.evdaren.qorosqloud.ui.dialog.ToastDialog;

public class ActivityMaintenanceDetail extends ActivityBase {
	
	private String maintenanceId;
	
	MaintenanceOrder maintenance;
	DealerResponse extraInfo;
	ToastDialog loadingDialog;
	
	/**
	 * Maps status codes 0 to 6 to display strings; any other code returns null, so callers must
	 * cope with null text.
	 */
	String getStatusText(int statusCode) {
		String statusText = null;
		switch (statusCode) {
		case 0:
			statusText = getString(R.string.mainten_status_appointment_submitted);
			break;
		case 1:
			statusText = getString(R.string.mainten_status_dms_accept);
			break;
		case 2:
			statusText = getString(R.string.mainten_status_dms_maintening);
			break;
		case 3:
			statusText = getString(R.string.mainten_status_ready_for_taking);
			break;
		case 4:
			statusText = getString(R.string.mainten_status_user_cancel);
			break;
		case 5:
			statusText = getString(R.string.mainten_status_finished);
			break;
		case 6:
			statusText = getString(R.string.mainten_status_dms_refuse);
			break;
		}
		return statusText;
	}
	
	/**
	 * Only builds the dealer detail request, with DealerInfoCallback attached; the caller is
	 * responsible for sending or queueing it.
	 */
	DealerDetailRequest newStatusRequest(String dealerNo) {
		DealerDetailRequest req = new DealerDetailRequest(this);
		req.setDealerNo(dealerNo);
		req.setCallback(new DealerInfoCallback(this));
		
		return req;
	}
	
	/**
	 * Greys out the steps after the current status by nesting the checks, so each match stops the
	 * greying. Status 2 greys steps 4 and 5 and slash 4. Status 0 greys steps 2 to 5 and slashes 2
	 * to 4. Statuses 1, 4 and 6 stop before step 2. Status 5 leaves every icon as laid out.
	 */
	void updateStepIcons(int status) {
		if (status != 5) {
	        ImageView imageView = (ImageView) findViewById(R.id.iv_step5);  
	        imageView.setImageResource(R.drawable.ico_end0);
	        if (status != 3) {
		        ImageView imageView2 = (ImageView) findViewById(R.id.iv_step4);  
		        imageView2.setImageResource(R.drawable.ico_key0);
		        View view = findViewById(R.id.v_slash4);
		        view.setBackgroundColor(getResources().getColor(R.color.gray_s));
		        if (status != 2) {
		        	ImageView imageView3 = (ImageView) findViewById(R.id.iv_step3);  
			        imageView3.setImageResource(R.drawable.ico_repair0);
			        View view2 = findViewById(R.id.v_slash3);
			        view2.setBackgroundColor(getResources().getColor(R.color.gray_s));
			        
			        if (status != 1 && status != 6 && status != 4) {
			        	ImageView imageView4 = (ImageView) findViewById(R.id.iv_step2);  
				        imageView4.setImageResource(R.drawable.ico_confirm0);
				        View view3 = findViewById(R.id.v_slash2);
				        view3.setBackgroundColor(getResources().getColor(R.color.gray_s));
			        }
		        }
	        }
		}
	}
	
	final MaintenanceDetailRequest newDetailRequest() {
		MaintenanceDetailRequest req = new MaintenanceDetailRequest(this);
		// Uses the maintenanceId read in onCreate, so the request must be built after that point.
		req.setMaintenanceId(maintenanceId);
		req.setSingleListener(new MaintenanceDetailCallback(this));
		
		return req;
	}
	
	private CancelMaintenanceRequest newCancelRequest() {
		CancelMaintenanceRequest req = new CancelMaintenanceRequest(this);
		
		req.setMaintenanceId(maintenanceId);
		// The cancel request is sent directly from onCaneclMaintenanceClick and not through an
		// assembler.
		req.setListCallback(new CancelAppointmentCallback(this));
		
		return req;
	}
	
	public void showLoading() {
		// Any dialog still showing is dismissed before a new one is created, so repeated calls do
		// not stack dialogs.
		if (null != loadingDialog && loadingDialog.isShowing())
			loadingDialog.dismiss();
		
		loadingDialog = new ToastDialog(this);
		loadingDialog.setCancelable(false);
		loadingDialog.setProgressMode(1);
		loadingDialog.setMessage(getResources().getString(R.string.loading));
		loadingDialog.show();
	}
	
    /**
     * 处理子页面返回的结果
     * 
     * @param requestCode
     *            请求码，即启动子页面时传入的requestCode
     * @param resultCode
     *            执行码
     * @param data
     *            带回的数据, 可能为 null
     * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 修改预约的返回值
		if (4096+1 == requestCode && resultCode == RESULT_OK) {
			// Reached only for code 4097, used by onEditClick, with RESULT_OK. The parent receives
			// new_appointment=true, and this screen closes instead of reloading the edited
			// details.
			Intent result = new Intent();
			result.putExtra("new_appointment", true);
			setResult(RESULT_OK, result);
			finish();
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
		
	public void onCaneclMaintenanceClick(View v) {
		// Ignored until the detail response has set maintenance.
		if (null != maintenance) {
			newCancelRequest().send();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_detail);
		
        maintenanceId = getIntent().getStringExtra("maintenanceId");
        
        RequestAssembler assembler = new RequestAssembler(this);
        assembler.addRequest(newDetailRequest());
        
        // The dialog is shown before execute, so it is visible while the detail request runs.
        showLoading();
        assembler.execute();
	}
	
	public void onEditClick(View view) {
		if (null != maintenance) {
			Intent intent = new Intent(this, ActivityNewAppointment.class);
			intent.putExtra("maintenanceId", maintenance.getMaintenanceId());
			// Multiplied by 1000L so the product is a long; for example, 1,600,000,000 gives
			// 1,600,000,000,000, which an int could not hold.
			intent.putExtra("reserveTime", maintenance.getReserveTime()*1000L);
			intent.putExtra("dealer", maintenance.getDealerNo());
			intent.putExtra("dealer_name", maintenance.getName());
			// 4097 is the code that onActivityResult checks to pass the edit result upward.
			startActivityForResult(intent, 4096+1);
		}
	}

}
